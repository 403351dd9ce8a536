/*
 * Shows a tabbed pager in which the user picks a money storage from lists supplied by registered
 * modules. Callers build the launch intent with one of the static factories, which pack the entry,
 * title, inactive flag, style, history flag or a predefined storage list into extras. onCreate
 * reads the title and flags, and init then reads the entry and the predefined list and chooses the
 * adapter. A predefined list takes precedence; otherwise the entry's allowed kinds become a list
 * of StorageSelectorTypes that filters the modules, and the history flag picks history modules
 * over regular ones.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.inputs.dto.StorageSelector;
import com.garratro.inputs.dto.StorageSelectorTypes;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages;
import ru.garvefen.mobilebanksdk.modulity.module.HistoryStorageSelectorUser;
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser;
import ru.garvefen.mobilebanksdk.utils.listeners.OnHolderReadyListener;

public class StorageSelectorActivity extends NavigationDrawerActivity {
    /**
     * Both views are assigned in onCreate from the layout and are used by init, which must run
     * after them.
     */
    ViewPager pager;
    TabLayout slidingTabLayout;
    /**
     * These defaults also serve as fallbacks when the launching intent lacks the extra.
     */
    private boolean isShowHistory = false;
    private boolean isNotActiveAllowed = false;

    private OnHolderReadyListener onHolderReadyListener;

    static void startForHistory(final Context context, final MoneyStorageEntry moneyStorageEntry, @StringRes final int title) {
        // The history screen never allows inactive storages and passes no style; only the history
        // flag differs from a normal select intent.
        Intent intent = createIntentForSelect(context, moneyStorageEntry, context.getString(title), false, null);
        intent.putExtra(EXTRA_KEY_SHOW_HISTORY, true);
        context.startActivity(intent);
    }

    public static Intent createIntentForSelect(final Context context, final MoneyStorageEntry moneyStorageEntry,
                                               final String title, final boolean isNotActiveAllowed,
                                               final StorageSelector.Style style) {
        final Intent intent = new Intent(context, StorageSelectorActivity.class);
        intent.putExtra("money_storage_entry", moneyStorageEntry);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra("is_not_active_allowed", isNotActiveAllowed);
        intent.putExtra(EXTRA_KEY_STYLE, style);
        return intent;
    }

    /**
     * This form sets no inactive flag or style, so onCreate reads false for the flag and init gets
     * a null style. The predefined list is wrapped because the extra must be a single Serializable
     * object.
     */
    public static Intent createIntentForSelect(final Context context, final List<PreDefinedMoneyStorages<?>> preDefinedMoneyStorages,
                                               final MoneyStorageEntry moneyStorageEntry, final String title) {
        final Intent intent = new Intent(context, StorageSelectorActivity.class);
        final PreDefinedMoneyStoragesContainer container = new PreDefinedMoneyStoragesContainer(preDefinedMoneyStorages);
        intent.putExtra(EXTRA_KEY_PREDEFINED_MONEY_STORAGE, container);
        intent.putExtra("money_storage_entry", moneyStorageEntry);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        return intent;
    }


    private static final String EXTRA_KEY_SHOW_HISTORY = "SHOW_HISTORY ";
    private static final String EXTRA_KEY_PREDEFINED_MONEY_STORAGE = "predefined_money_storage";
    private static final String EXTRA_KEY_TITLE = "title";
    private static final String EXTRA_KEY_STYLE = "style";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_resource_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        slidingTabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        // The title is optional; without it the activity keeps its default title.
        final String title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        if (title != null) {
            setTitle(title);
        }

        isShowHistory = getIntent().getBooleanExtra(EXTRA_KEY_SHOW_HISTORY, isShowHistory);
        isNotActiveAllowed = getIntent().getBooleanExtra("is_not_active_allowed", isNotActiveAllowed);

        init((StorageSelector.Style) getIntent().getSerializableExtra(EXTRA_KEY_STYLE));

    }

    private void init(final StorageSelector.Style style) {
        // Both extras are optional, and a missing one reads back as null.
        final MoneyStorageEntry finalEntry = (MoneyStorageEntry) getIntent().getSerializableExtra("money_storage_entry");
        final PreDefinedMoneyStoragesContainer container = (PreDefinedMoneyStoragesContainer) getIntent().getSerializableExtra(EXTRA_KEY_PREDEFINED_MONEY_STORAGE);
        final PagerAdapter adapter;
        if (container != null) {
            adapter = new PreDefinedSourceSelectorPagerAdapter(getSupportFragmentManager(),
                    ModulesManager.getModules(StorageSelectorUser.class),
                    container.preDefinedMoneyStorages,
                    finalEntry);
        } else if (finalEntry != null) {
            // Each allowed kind maps to a type: accounts, loyalty accounts or manual account input
            // all add ACCOUNT, and cards or manual card input add CARD. For an entry that allows
            // only cards, types is [CARD]. An entry that allows nothing leaves types empty, so no
            // module matches and the pager has no pages.
            final List<StorageSelectorTypes> types = new LinkedList<>();
            if (finalEntry.isAccountsAllowed() ||
                    finalEntry.isLoyaltyAccountsAllowed() ||
                    finalEntry.isAccountManualInputAllowed()) {
                types.add(StorageSelectorTypes.ACCOUNT);
            }
            if (finalEntry.isCardsAllowed() || finalEntry.isCardManualInputAllowed()) {
                types.add(StorageSelectorTypes.CARD);
            }
            if (finalEntry.isLinkedAccountsAllowed()) {
                types.add(StorageSelectorTypes.LINKED_ACCOUNT);
            }
            if (finalEntry.isWalletAllowed()) {
                types.add(StorageSelectorTypes.WALLET);
            }
            if (finalEntry.isByPhoneNumberAllowed()) {
                types.add(StorageSelectorTypes.PHONE);
            }

            if (isShowHistory) {
                adapter = new SourceSelectorPagerAdapter(getSupportFragmentManager(), prepareAvailableHistoryStorageSelector(types));
            } else {
                adapter = new SourceSelectorPagerAdapter(getSupportFragmentManager(), prepareAvailableStorageSelector(types),
                        finalEntry, isNotActiveAllowed, style);
            }
        } else {
            // With neither extra present, the pager gets no adapter and the screen stays empty.
            return;
        }

        pager.setAdapter(adapter);
        // Tabs are only shown when there is more than one page
        if (adapter.getCount() > 1) {
            slidingTabLayout.setupWithViewPager(pager);
        } else {
            slidingTabLayout.setVisibility(View.GONE);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps the module order from ModulesManager and adds a module at most once, because break
     * stops after its first requested type. For example, a module declaring [ACCOUNT, CARD] with
     * CARD requested is added once, when CARD is reached.
     */
    private List<StorageSelectorUser> prepareAvailableStorageSelector(final List<StorageSelectorTypes> requestedStorages) {
        final List<StorageSelectorUser> users = new ArrayList<>();
        for (final StorageSelectorUser selectorUser : ModulesManager.getModules(StorageSelectorUser.class)) {
            for (final StorageSelectorTypes type : selectorUser.getTypes()) {
                if (requestedStorages.contains(type)) {
                    users.add(selectorUser);
                    break;
                }
            }
        }
        return users;
    }

    private List<HistoryStorageSelectorUser> prepareAvailableHistoryStorageSelector(final List<StorageSelectorTypes> requestedStorages) {
        final List<HistoryStorageSelectorUser> users = new ArrayList<>();
        for (final HistoryStorageSelectorUser selectorUser : ModulesManager.getModules(HistoryStorageSelectorUser.class)) {
            // Each history module declares a single type, so a plain membership test is enough.
            if (requestedStorages.contains(selectorUser.getType())) {
                users.add(selectorUser);
            }
        }
        return users;
    }

    /**
     * Carries the predefined list through the intent; serialization succeeds only if the list and
     * every PreDefinedMoneyStorages element in it are serializable at runtime.
     */
    private static class PreDefinedMoneyStoragesContainer implements Serializable {
        private List<PreDefinedMoneyStorages<?>> preDefinedMoneyStorages;

        public PreDefinedMoneyStoragesContainer(final List<PreDefinedMoneyStorages<?>> preDefinedMoneyStorages) {
            this.preDefinedMoneyStorages = preDefinedMoneyStorages;
        }
    }
}
