package ru.garvefen.mobilebanksdk.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.inputs.dto.StorageSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.Currency;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs;
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages;

import rx.Subscription;

/**
 * Shows the chosen payment source (account, card, ...) under a title, or a description while
 * none is chosen. A tap opens the StorageSelector module's screen for the storage entry given to
 * init, and the item it returns becomes the source. A source can also be set directly, or looked
 * up from a MoneyStorage or the preset of the entry.
 */
public class MoneySourceView extends LinearLayout {
    private static final String TAG = "MoneySourceView";
    private static final int REQUEST_CODE_SELECT_SOURCE = 3;

    public interface OnChangeListener {
        void onChange(PaymentSourceItem source);
    }

    public interface OnSelectListener {
        void onSelect(PaymentSourceItem source);
    }

    /**
     * Clears the associated view when it holds the same source (same type and id) as the one just
     * chosen here, so the two views never show one source twice.
     */
    public static class MoneySourceDuplicateListener implements OnChangeListener {
        private final MoneySourceView associated;

        public MoneySourceDuplicateListener(MoneySourceView associated) {
            this.associated = associated;
        }

        @Override
        public void onChange(PaymentSourceItem source) {
            PaymentSourceItem other = associated.getSource();
            if (source != null && other != null && source.getSourceType() == other.getSourceType()
                    && source.getSourceID() != null && source.getSourceID().equals(other.getSourceID())) {
                associated.setSource(null);
            }
        }
    }

    private TextView textTitle;
    private TextView textDescription;
    private ViewGroup sourceContainer;
    private View progress;

    private ActivityResultRequester activityResultRequester;
    private RequestPermissionRequester permissionRequester;
    private MoneyStorageEntry moneyStorageEntry;
    private List<PreDefinedMoneyStorages<?>> preDefinedMoneyStorages;
    private boolean isNotActiveAllowed;
    private String activityTitle;
    private StorageSelector.Style style = StorageSelector.Style.NORMAL;
    private boolean isSelectable = true;

    private PaymentSourceItem source;
    private final List<OnChangeListener> changeListeners = new ArrayList<>();
    private OnSelectListener selectListener;
    private Subscription subscription;

    public MoneySourceView(Context context) {
        super(context);
        initView();
    }

    public MoneySourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MoneySourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_view_in_edit_mode));
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setText(getClass().getSimpleName());
            addView(textView);
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_money_source, this);
        textTitle = findViewById(R.id.text_money_source_title);
        textDescription = findViewById(R.id.text_money_source_description);
        sourceContainer = findViewById(R.id.view_money_source_container);
        progress = findViewById(R.id.progress_money_source);
        setOnClickListener(v -> click());
    }

    public void init(ActivityResultRequester activityResultRequester,
                     RequestPermissionRequester permissionRequester,
                     MoneyStorageEntry moneyStorageEntry) {
        init(activityResultRequester, permissionRequester, moneyStorageEntry, false);
    }

    /**
     * isNotActiveAllowed lets the selector offer sources that are not active (blocked or expired
     * cards, for instance).
     */
    public void init(ActivityResultRequester activityResultRequester,
                     RequestPermissionRequester permissionRequester,
                     MoneyStorageEntry moneyStorageEntry,
                     boolean isNotActiveAllowed) {
        this.activityResultRequester = activityResultRequester;
        this.permissionRequester = permissionRequester;
        this.moneyStorageEntry = moneyStorageEntry;
        this.isNotActiveAllowed = isNotActiveAllowed;
        this.preDefinedMoneyStorages = null;
    }

    /**
     * The selector then offers only the given storages.
     */
    public void init(ActivityResultRequester activityResultRequester,
                     List<PreDefinedMoneyStorages<?>> preDefinedMoneyStorages,
                     MoneyStorageEntry moneyStorageEntry) {
        this.activityResultRequester = activityResultRequester;
        this.preDefinedMoneyStorages = preDefinedMoneyStorages;
        this.moneyStorageEntry = moneyStorageEntry;
    }

    /**
     * Opens the selector. Does nothing while the view is not selectable, before init, or without a
     * StorageSelector module.
     */
    public void click() {
        StorageSelector selector = ModulesManager.getModule(StorageSelector.class);
        if (!isSelectable || activityResultRequester == null || moneyStorageEntry == null || selector == null) {
            return;
        }
        String title = activityTitle != null ? activityTitle : getContext().getString(R.string.money_source_select_title);
        Intent intent = preDefinedMoneyStorages != null
                ? selector.createIntentForSelect(getContext(), preDefinedMoneyStorages, moneyStorageEntry, title)
                : selector.createIntentForSelect(getContext(), moneyStorageEntry, title, isNotActiveAllowed, style);
        activityResultRequester.startActivityForResult((requestCode, resultCode, data) -> {
            // The selector answers RESULT_OK with no extra when it picked "nothing".
            if (resultCode == Activity.RESULT_OK) {
                setSource(data != null ? (PaymentSourceItem) data.getSerializableExtra(PaymentSourceItemAbs.EXTRA_KEY) : null);
            }
        }, intent, REQUEST_CODE_SELECT_SOURCE);
    }

    public PaymentSourceItem getSource() {
        return source;
    }

    public PaymentSourceItem getSelected() {
        return source;
    }

    /**
     * Shows the source and tells every listener, also when it is null (nothing chosen). A lookup
     * still running from setStorage or presetSource is dropped.
     */
    public void setSource(PaymentSourceItem source) {
        unsubscribe();
        applySource(source);
    }

    private void applySource(PaymentSourceItem source) {
        this.source = source;
        showSource();
        notifyChange();
    }

    private void notifyChange() {
        for (OnChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onChange(source);
        }
        if (selectListener != null) {
            selectListener.onSelect(source);
        }
    }

    private void showSource() {
        sourceContainer.removeAllViews();
        if (source == null) {
            sourceContainer.setVisibility(GONE);
            textDescription.setVisibility(VISIBLE);
            return;
        }
        View sourceView = source.getView(getContext(), style, activityResultRequester, permissionRequester);
        sourceContainer.addView(sourceView);
        sourceContainer.setVisibility(VISIBLE);
        textDescription.setVisibility(GONE);
        // A complex source is edited in its own view; each edit counts as a change of source.
        if (source instanceof ComplexPaymentSourceItem) {
            ((ComplexPaymentSourceItem) source).setOnChangeAction(sourceView, item -> notifyChange());
        }
    }

    /**
     * Looks the storage up through the StorageSelector module and shows what it finds. A null
     * storage changes nothing.
     */
    public void setStorage(MoneyStorage storage) {
        StorageSelector selector = ModulesManager.getModule(StorageSelector.class);
        if (storage == null || selector == null) {
            return;
        }
        unsubscribe();
        showProgress(true);
        subscription = selector.getPaymentSourceItem(storage).subscribe(item -> {
            showProgress(false);
            applySource(item);
        }, e -> {
            Log.e(TAG, "Cannot get payment source for storage " + storage.getId(), e);
            showProgress(false);
        });
    }

    /**
     * Takes the preset source of the storage entry (the default one a module offers).
     */
    public void presetSource() {
        StorageSelector selector = ModulesManager.getModule(StorageSelector.class);
        if (selector == null) {
            return;
        }
        unsubscribe();
        showProgress(true);
        subscription = selector.getPresetPaymentSourceItem(moneyStorageEntry).subscribe(item -> {
            showProgress(false);
            applySource(item);
        }, e -> {
            Log.e(TAG, "Cannot get preset payment source", e);
            showProgress(false);
        });
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unsubscribe();
        super.onDetachedFromWindow();
    }

    /**
     * The entry the selector is opened with from now on; the current source stays.
     */
    public void setAvailableStorage(MoneyStorageEntry moneyStorageEntry) {
        this.moneyStorageEntry = moneyStorageEntry;
    }

    /**
     * Limits the selector to these currencies; null lifts the limit.
     */
    public void setAllowedCurrencies(Currency[] currencies) {
        if (moneyStorageEntry != null) {
            moneyStorageEntry.setCurrencies(currencies != null ? Arrays.asList(currencies) : null);
        }
    }

    public void setIsSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        setClickable(isSelectable);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void addOnChangeListener(OnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void showProgress(boolean show) {
        progress.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The shown source is drawn again in the new style.
     */
    public void setStyle(StorageSelector.Style style) {
        this.style = style;
        showSource();
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    public void setTitle(@StringRes int title) {
        textTitle.setText(title);
    }

    public void setDescription(String description) {
        textDescription.setText(description);
    }

    public void setDescription(@StringRes int description) {
        textDescription.setText(description);
    }

    public void setActivityTitle(String activityTitle) {
        setActivityTitle(activityTitle, true);
    }

    /**
     * The title of the selector screen. With replace false a title given before is kept.
     */
    public void setActivityTitle(String activityTitle, boolean replace) {
        if (replace || this.activityTitle == null) {
            this.activityTitle = activityTitle;
        }
    }
}
