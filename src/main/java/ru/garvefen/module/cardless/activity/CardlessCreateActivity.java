/*
 * Screen where the user picks a money source, enters an amount and fills in extra parameters, then
 * submits a request to create a cardless operation. The presenter supplies the parameter inputs
 * through setInputs. For each one the activity builds a ParameterInput view, and it rechecks the
 * continue button whenever the source, the amount or any parameter changes. Submitting packs the
 * amount, currency, parameter values and source id into a CardlessCreateRequest for the presenter.
 * finalize opens the result screen and returns the new operation to the caller as the activity
 * result.
 */
package ru.garvefen.module.cardless.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.dto.StorageSelectorTypes;
import com.garratro.inputs.dto.input.Input;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.inputs.views.input.InputFactory;
import com.garratro.inputs.views.input.InputInstruments;
import com.garratro.inputs.views.transfer.ParameterInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountSourceListener;
import ru.garvefen.module.cardless.CardlessModule;
import ru.garvefen.module.cardless.R;
import ru.garvefen.module.cardless.activity.presenter.CardlessCreatePresenter;
import ru.garvefen.module.cardless.dto.CardlessOperation;
import ru.garvefen.module.cardless.dto.request.CardlessCreateRequest;

/**
 * Activity to create cardless operation.
 *
 */
public class CardlessCreateActivity extends NavigationDrawerActivity implements CardlessCreateContract.View  {

    public static final int REQUEST_CODE_GENERATE_CARDLESS = 1;

    private CardlessCreatePresenter presenter;

    private MoneySourceView sourceView;
    private AmountCurrencyEditText editAmount;
    private LinearLayout inputParametersContainer;
    private View amountView;
    private ContinueButton continueButton;

    /**
     * Created when the field is initialised, so it exists before onCreate. setInputs uses it to
     * turn each Input into a view.
     */
    private InputFactory inputFactory = InputFactory.newInstance(ModuleProperties.getMainInputsFactory(), new InputFactorySettingsImpl());
    private InputInstruments instruments;
    /**
     * Null until setInputs receives a non-empty list. It holds only the inputs the factory could
     * build, and validation and value collection both read it.
     */
    private List<ParameterInput> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardless_create);

        // bindView must run first, because setupView attaches listeners to the views it finds.
        bindView();
        setupView();

        // instruments is assigned before the presenter exists. setInputs passes it to every
        // ParameterInput it creates.
        instruments = new InputInstruments(this, this, SystemSettings.Security.salt(), this);

        acceptToLifecycle(presenter = new CardlessCreatePresenter(this));
    }

    /**
     * Bind views from xml
     */
    private void bindView() {
        sourceView =findViewById(R.id.money_source);
        inputParametersContainer = findViewById(R.id.input_parameters_container);
        amountView = findViewById(R.id.amount_view);
        editAmount = findViewById(R.id.edit_amount);

        // The currency follows the chosen source through the change listener in setupView, so the
        // user cannot edit it.
        editAmount.setCurrencyEditable(false);

        continueButton = findViewById(R.id.continue_button);
    }

    /**
     * Setup views
     */
    private void setupView() {
        editAmount.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                activateButtonIfReady();
            }
        });
        continueButton.setOnClickListener(view -> executeGenerateRequest());
        sourceView.init(this, this,
            new MoneyStorageEntry.Builder().setAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE)
                .addCardTypes(MoneyStorageEntry.CardType.ALL()).setLinkedAccountsAllowed(true).create());
        sourceView.addOnChangeListener(new AmountSourceListener(amountView, sourceView.getSource()));
        // A source change switches the amount currency to that source's currency and rechecks the
        // button.
        sourceView.addOnChangeListener(item -> {
            editAmount.setSelectedCurrency(item.getCurrency());
            activateButtonIfReady();
        });
    }

    /**
     * check fields for validation(default)
     * @return true if all field is valid
     */
    private boolean checkBaseFields() {
        // Needs both a chosen source and a valid amount. isParametersValid checks this before any
        // parameter.
        return sourceView.getSource() != null && editAmount.isValidValue();
    }

    /**
     * execute request for generate cardless code
     */
    private void executeGenerateRequest() {
        CardlessCreateRequest request = new CardlessCreateRequest();

        request.params = getParametersValues();
        request.currency = this.editAmount.getMoney().getCurrencyCode();
        request.amount = this.editAmount.getMoney().getSum();
        PaymentSourceItem source = sourceView.getSource();
        // The type is resolved step by step and stays null while no source is chosen. With null,
        // neither branch below matches and the request carries no source id.
        OperationSourceType sourceType = null;
        if (source != null) {
            sourceType = source.getSourceType();
        }
        StorageSelectorTypes selectorType = null;

        if (sourceType != null) {
            selectorType = sourceType.toSelectorType();
        }
        // For a card source, only sourceCard is filled. For an account source, only sourceAccount
        // is filled. Any other selector type sets neither.
        if (StorageSelectorTypes.CARD.equals(selectorType)) {
            request.sourceCard = sourceView.getSource().getSourceID();
        } else if (StorageSelectorTypes.ACCOUNT.equals(selectorType)) {
            request.sourceAccount = sourceView.getSource().getSourceID();
        }


        this.presenter.requestCreate(request);
    }

    @Override
    public void setInputs(List<Input> inputs) {
        // Each call replaces the whole set of inputs. A null or empty list leaves params null and
        // does not recheck the button.
        this.params = null;

        inputParametersContainer.removeAllViews();

        if (inputs != null && !inputs.isEmpty()) {
            this.params = new ArrayList<>(inputs.size());

            for (Input input : inputs) {

                ParameterInput parameter = this.inputFactory.create(this, input, instruments);

                // Inputs the factory cannot build are skipped, so params can be shorter than
                // inputs. For example, 3 inputs with 1 unbuildable give 2 params.
                if (parameter == null) {
                     continue;
                }

                parameter.setOnValueChangeListener(value -> {
                    activateButtonIfReady();
                });

                params.add(parameter);

                inputParametersContainer.addView(parameter.getView());
            }
            // One recheck after all views are added, since new empty inputs can make the form
            // invalid.
            activateButtonIfReady();
        }
    }

    @Override
    public void finalize(CardlessOperation operation) {
        // The result screen starts before this one closes. The operation is also returned as
        // RESULT_OK data under a string key that the receiver must match exactly.
        startCardlessActivity(operation);
        Intent resultData = new Intent();
        resultData.putExtra("CardlessDynamicListPresenter.CARDLESS_OPERATION_EXTRA", operation);
        setResult(RESULT_OK, resultData);
        close();
    }

    /**
     * Method for start new activity to see result of the operation.
     *
     * @param operation created from the request
     */
    private void startCardlessActivity(CardlessOperation operation) {
        // The result screen class is taken from the registered CardlessModule rather than named
        // here.
        Class<? extends Activity> cardlessResultClazz = ModulesManager.getModule(CardlessModule.class).getResultCardlessActivity();
        Intent intent = new Intent(this, cardlessResultClazz);
        intent.putExtra(CardlessResultActivity.EXTRA_KEY_CARDLESS_OPERATION, operation);
        // true keeps the continue button visible on the result screen.
        intent.putExtra(CardlessResultActivity.EXTRA_KEY_IS_NEW, true);
        startActivity(intent);
    }

    /**
     * Check continue button to be actual
     */
    public void activateButtonIfReady() {
        // Runs after every source, amount or parameter change, so the button always reflects the
        // current form.
        this.continueButton.setButtonState(isParametersValid() ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
    }

    /**
     * Check all parameters are valid
     * @return true if parameters are valid
     */
    private boolean isParametersValid() {
        if (!checkBaseFields()) {
            return false;
        }
        // While params is null, before any inputs arrive, only the base fields decide validity.
        if (this.params != null) {
            for (ParameterInput parameter : params) {
                if (!parameter.isValid()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Get map of values from additional parameters
     * @return map of parameters
     */
    public Map<String, String> getParametersValues() {
        // Each parameter can contribute several entries. A later parameter overwrites an earlier
        // key of the same name. The method returns an empty map, never null, when there are no
        // parameters.
        Map<String, String> values = new HashMap<>();

        if (this.params != null && !this.params.isEmpty()) {
            for (ParameterInput parameter : params) {
                values.putAll(parameter.getValues());
            }
        }

        return values;
    }
}
