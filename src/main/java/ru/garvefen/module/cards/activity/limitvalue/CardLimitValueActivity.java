/*
 * Screen for entering a new value for one card limit, either as an amount with currency or as a
 * count, optionally for a limited period. onCreate only builds a LimitValuePresenter from the
 * limit and card-id extras and attaches it to the lifecycle. Binding, listener setup and every
 * visibility or button change come through the LimitValueContract.View methods, which this class
 * never calls itself. User input flows back to the presenter through the listeners set in
 * initViews. Both outcomes open CardLimitResultActivity; success also sets RESULT_OK for the
 * caller.
 */
package ru.garvefen.module.cards.activity.limitvalue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.outputs.Money;

import org.joda.time.Period;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.LimitDataPicker;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.activity.CardLimitResultActivity;

public class CardLimitValueActivity extends NavigationDrawerActivity implements LimitValueContract.View {
    private static final String EXTRA_KEY_LIMIT = "limit";
    private View countGroupView;
    private EditText limitValueView;
    private View amountGroupView;
    private AmountCurrencyEditText amountCurrencyView;
    private RadioGroup periodGroupView;
    private View periodCellView;
    private TextView activeDurationView;
    private ContinueButton continueButtonView;

    /**
     * @param activity    - context
     * @param reqCode     - requestCode
     * @param scid        - card scid
     * @param limit       - card limit
     * @param cardName     - cardName
     */
    public static void startForResult(Activity activity, int reqCode, String scid, CardLimit limit, String cardName) {
        // The limit must not be null: initViews and onSuccessResponse read its fields without a
        // check.
        Intent intent = new Intent(activity, CardLimitValueActivity.class);
        intent.putExtra("scid", scid);
        intent.putExtra(EXTRA_KEY_LIMIT, limit);
        intent.putExtra("card name", cardName);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_limit_value_layout);
        CardLimit limit = (CardLimit) getIntent().getSerializableExtra(EXTRA_KEY_LIMIT);
        String scid = getIntent().getStringExtra("scid");
        // The presenter receives only the limit and the card id. The card name is read from the
        // intent later, and only for the result screens.
        LimitValuePresenter presenter = new LimitValuePresenter.Creator(limit, scid).create(this);
        acceptToLifecycle(presenter);
    }

    @Override
    public void bindView() {
        countGroupView = findViewById(R.id.count_group);
        limitValueView = (EditText) findViewById(R.id.limit_value);
        amountGroupView = findViewById(R.id.amount_group);
        amountCurrencyView = (AmountCurrencyEditText) findViewById(R.id.amount_currency);
        periodGroupView = (RadioGroup) findViewById(R.id.period_group);
        periodCellView = findViewById(R.id.period_cell);
        activeDurationView = (TextView) findViewById(R.id.active_duration);
        continueButtonView = (ContinueButton) findViewById(R.id.continue_button);
    }

    @Override
    public void initViews(LimitValuePresenter presenter) {
        continueButtonView.setOnClickListener(v -> presenter.onClickContinueButton());
        periodCellView.setOnClickListener(v -> presenter.onPeriodCellViewClick());
        // The listener is set before the period group can be checked below, so a preselected
        // temporary period reaches the presenter too; RadioGroup.check fires the checked-change
        // listener.
        periodGroupView.setOnCheckedChangeListener(presenter::onPeriodGroupCheckedChanged);
        limitValueView.setInputType(InputType.TYPE_CLASS_NUMBER);
        limitValueView.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onLimitValueAfterTextChanged(s.toString());
            }
        });
        // The flag is inverted. When the module property enables currency selection for limits,
        // the currency here is locked; when it is disabled, the currency can be edited.
        boolean currencyEditable = !ModuleProperties.isLimitsCurrencySelectEnable();
        CardLimit limit = (CardLimit) getIntent().getSerializableExtra(EXTRA_KEY_LIMIT);
        amountCurrencyView.setSelectedCurrency(limit.getCurrency());
        amountCurrencyView.setCurrencyEditable(currencyEditable);
        amountCurrencyView.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onAmountCurrencyAfterTextChanged(s.toString());
            }
        });
        // An unlimited limit, or one with no amount, starts with an empty amount field rather than
        // its stored value.
        if (limit.getAmount() != null && !limit.isValueUnlimited()) {
            amountCurrencyView.setAmount(limit.getAmount());
        }
        // The end time is a numeric string. Any positive value preselects the temporary-period
        // option.
        if (limit.getEndTime() != null && Long.valueOf(limit.getEndTime()) > 0) {
            periodGroupView.check(R.id.limit_temporarily);
        }
    }

    @Override
    public void setVisibilityAmountGroupView(boolean isVisible) {
        amountGroupView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibilityCountGroupView(boolean isVisible) {
        countGroupView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibilityPeriodCellView(boolean isVisible) {
        periodCellView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibilityPeriodGroupView(boolean isVisible) {
        periodGroupView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContinueButtonViewState(int buttonContinueState) {
        continueButtonView.setButtonState(buttonContinueState);
    }

    @Override
    public boolean isAmountCurrencyValid() {
        return amountCurrencyView.isValidValue();
    }

    @Override
    public void onSuccessResponse(MainResponse response) {
        CardLimit limit = (CardLimit) getIntent().getSerializableExtra(EXTRA_KEY_LIMIT);
        String scid = getIntent().getStringExtra("scid");
        String cardName = getIntent().getStringExtra("card name");
        String text = getString(R.string.has_changed_successfully, limit.getName());
        CardLimitResultActivity.start(this, true, getString(R.string.limits), "", text, "", scid, cardName);
        // The returned result data is the intent this screen was started with, so the caller reads
        // the limit back under "limit".
        getIntent().putExtra(EXTRA_KEY_LIMIT, limit);
        setResult(RESULT_OK, getIntent());
    }

    @Override
    public void failure(MainResponse response){
        String scid = getIntent().getStringExtra("scid");
        String cardName = getIntent().getStringExtra("card name");
        String description = response.getDescription();
        String text;
        // The server's description wins when it is not empty. Otherwise result code 3 maps to the
        // unsupported-operation message, and any other code to the common error. For example, an
        // empty description with result 3 shows the unsupported-operation text.
        if (description == null || description.length() == 0) {
            text = (response.getResult() == 3)
                    ? getString(R.string.unsupported_operation)
                    : getString(R.string.common_error);
        } else {
            text = description;
        }
        CardLimitResultActivity.start(this, false, getString(R.string.limits), "", text, "", scid,
                cardName);
    }

    @Override
    public void showAlert(int resId) {
        alert(resId);
    }

    @Override
    public Money getAmountCurrencyViewMoney() {
        return amountCurrencyView.getMoney();
    }

    @Override
    public int getTextLimitValueView() {
        // Empty or non-numeric text gives 0, and so does text too large for an int: "" and
        // "99999999999" both return 0.
        try {
            return Integer.parseInt(limitValueView.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setActiveDurationViewText(Period period) {
        activeDurationView.setText(LimitDataPicker.format(this, period));
    }

    @Override
    public void showLimitDataPicker(Action<Period> dataPickedAction) {
        new LimitDataPicker(this).show(this, dataPickedAction);
    }
}
