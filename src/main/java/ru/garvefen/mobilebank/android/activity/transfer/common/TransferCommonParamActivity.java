/*
 * Builds a transfer form whose extra parameters come from the TransferParams list, one input per
 * parameter, added to a params group. During init, each parameter becomes a text, select or date
 * input through the input factory, and any value change re-evaluates the button. When a template
 * is present, its stored values are preset into the inputs. Field checks require a source, a valid
 * amount and every input to be valid, and the data parameters merge the store's id and type with
 * every input's values.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.view.ViewGroup;

import com.garratro.inputs.dto.SelectionListEntry;
import com.garratro.inputs.dto.input.DateTimeInput;
import com.garratro.inputs.dto.input.Input;
import com.garratro.inputs.dto.input.SelectInput;
import com.garratro.inputs.dto.input.StringInput;
import com.garratro.inputs.views.input.InputFactory;
import com.garratro.inputs.views.input.InputInstruments;
import com.garratro.inputs.views.transfer.ParameterInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public abstract class TransferCommonParamActivity<T extends TransferParams>
                                                  extends TransferCommonActivity {

    /**
     * Optional intent extra that replaces the default source filter built in getSupportedSources.
     */
    public static final String EXTRA_KEY_SUPPORTED_SOURCE = "extra_key_supported_source";

    protected ViewGroup paramsGroup;
    protected T paramStore;
    protected List<TransferParams.Param> params;
    /**
     * Only inputs that the factory actually created are kept here, and only these are validated
     * and contribute data.
     */
    private List<ParameterInput> inputs = new ArrayList<>();
    private InputFactory inputFactory;
    private InputInstruments inputInstruments;

    @Override
    public int getContentViewId() {
        return ru.garvefen.mobilebank.android.R.layout.transfer_params_layout;
    }

    @Override
    protected boolean checkFields() {
        return getSource() != null && checkAmount() && checkLocalFields();
    }

    @Override
    protected boolean checkLocalFields() {
        return checkParams();
    }

    @Override
    protected void init() {
        paramsGroup = (ViewGroup) findViewById(ru.garvefen.mobilebank.android.R.id.params_group);
        super.init();
        paramStore = setParamStore();
        // An unsupported parameter type makes createInput throw IllegalArgumentException, which
        // aborts init.
        params = TransferParams.getParams();
        this.inputInstruments = new InputInstruments(this, this,
                SystemSettings.Security.salt(), this);
        this.inputFactory = InputFactory.newInstance(ModuleProperties.getMainInputsFactory(),
                new InputFactorySettingsImpl());
        inflateParams();
        if(template != null){
            fillTemplateParamValues();
        }
    }

    @Override
    protected Map<String, String> getDataParams() {
        // Every input's values are put after id and type, so an input key named "id" or "type"
        // would overwrite those entries.
        Map<String, String> params = new HashMap<>();
        params.put("id", paramStore.getid());
        params.put("type", paramStore.getType());
        for(ParameterInput input : inputs){
            params.putAll(input.getValues());
        }
        return params;
    }

    protected abstract T setParamStore();

    /**
     * Only numeric text fields get the "number" stereotype; every other parameter gets null.
     */
    protected String resolveStereotype(TransferParams.Param param) {
        if (param.getType() == TransferParams.TYPE_TEXT_FIELD
                && param.getInputType() == TransferParams.INPUT_NUM) {
            return "number";
        }
        return null;
    }

    /**
     * The label is the full option and the value is its first two characters, so an option such as
     * "ABC" gives the value "AB". Any option shorter than two characters makes substring throw.
     */
    protected List<SelectionListEntry> createSelectionList(final TransferParams.Param param) {
        List<SelectionListEntry> list = new ArrayList<>();
        for(final String option : param.getParamList()) {
            list.add(new SelectionListEntry() {
                {
                    setLabel(option);
                    setValue(option.substring(0, 2));
                }
            });
        }
        return list;
    }

    /**
     * Stops at the first invalid input and returns false. With no inputs, it returns true.
     */
    private boolean checkParams(){
        for (ParameterInput input : inputs){
            if(!input.isValid()){
                return false;
            }
        }
        return true;
    }

    private void inflateParams(){
        for(TransferParams.Param param : params) {
            addInputParameter(createInput(param));
        }
    }

    private Input createInput(TransferParams.Param param) {
        if (param.getType() == TransferParams.TYPE_TEXT_FIELD) {
            return createStringInput(param);
        }
        if (param.getType() == TransferParams.TYPE_SELECT) {
            return createSelectInput(param);
        }
        if (param.getType() == TransferParams.TYPE_DATE) {
            return createDateInput(param);
        }
        throw new IllegalArgumentException("Unsupported transfer param type: "
                + param.getType());
    }

    private Input createStringInput(TransferParams.Param param) {
        return new StringInput(
                param.getParamName(),
                resolveStereotype(param),
                param.getCaption(),
                null,
                param.getErrorMessage(),
                param.isReq(),
                null,
                null,
                false,
                false,
                null,
                param.getMin(),
                param.getMax(),
                null, false, null
        );
    }

    private Input createSelectInput(TransferParams.Param param) {
        return new SelectInput(
                param.getParamName(),
                null,
                param.getCaption(),
                null,
                param.getErrorMessage(),
                param.isReq(),
                null,
                null,
                false,
                null,
                createSelectionList(param));
    }

    /**
     * Dates are entered as day.month.year with a four-digit year.
     */
    private Input createDateInput(TransferParams.Param param) {
        return new DateTimeInput(
                param.getParamName(),
                null,
                param.getCaption(),
                null,
                param.getErrorMessage(),
                param.isReq(),
                null,
                null,
                false,
                false,
                "dd.MM.yyyy"
        );
    }

    /**
     * Each input picks its own values from the template's map. The later checkParams call runs the
     * inputs' isValid checks, but its returned flag is not used here.
     */
    private void fillTemplateParamValues() {
        final List<TransferParameterRecord> paramsStore = template.getParams();
        final Map<String, String> paramValues = template.getParamsAsMap();
        if(paramValues != null){
            for(ParameterInput input : inputs){
                input.pickPresetValues(paramValues);
            }
        }
        if(!paramsStore.isEmpty()) {
            checkParams();
        }
    }

    /**
     * An explicit extra wins. Otherwise the filter always requires the transfer-source access
     * attribute, and it adds all card types or all finance account types only when the matching
     * capability flag equals 1. With both flags off, only the access attribute is set.
     */
    @Override
    protected MoneyStorageEntry getSupportedSources() {
        MoneyStorageEntry entry = (MoneyStorageEntry) getIntent()
                .getSerializableExtra(EXTRA_KEY_SUPPORTED_SOURCE);
        if (entry != null) {
            return entry;
        }

        MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
        builder.setAccessAttributes(AccessAttributesSet.TRANSFER_SOURCE);
        if (capabilities.getSupportedFunctions().getTransferFromCardToNotSpecifiedTarget()
                == 1) {
            builder.addCardTypes(MoneyStorageEntry.CardType.ALL());
        }
        if (capabilities.getSupportedFunctions().getTransferFromAccountToNotSpecifiedTarget()
                == 1) {
            builder.setAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
        }
        return builder.create();
    }

    private ParameterInput.OnValueChangeListener listener = input -> activateButtonIfReady();
    /**
     * The factory may return null, in which case the parameter is left out of the form altogether.
     */
    private void addInputParameter(Input input) {
        ParameterInput item = inputFactory.create(this, input, inputInstruments);
        if (item != null) {
            item.setOnValueChangeListener(listener);
            inputs.add(item);
            paramsGroup.addView(item.getView());
        }
    }

    /**
     * This form has no target picker, so the target is always null.
     */
    @Override
    protected PaymentSourceItem getTarget() {
        return null;
    }
}
