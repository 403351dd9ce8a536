/*
 * Builds and runs the input screen for one generic payment step. The constructor sorts the step's
 * fields into editable inputs, read-only outputs and a few special confirmation fields, and draws
 * them into an inflated layout. Each input reports changes back through onChange, which keeps the
 * continue button enabled only while every input is valid. Pressing the button collects all plain
 * values into one map. If the step has a strategy-selection field, a confirmation-strategies
 * request runs first and any chosen strategy is written into the map before onComplete passes it
 * on. The activity is shared for progress display, the stored confirmation type and error
 * handling.
 */
package ru.garvefen.module.components.payment.stereotypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.garratro.android.pdk.presenter.helpers.ErrorHandler;
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.views.input.InputInstruments;
import com.garratro.inputs.views.input.money.MoneyInputView;
import com.garratro.inputs.views.input.storage.StorageView;
import com.garratro.inputs.views.input.string.StringInputContract;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.outputs.Money;
import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.HiddenStepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.MoneyStepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.QRStepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment;
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.StepFieldAdapter;
import ru.garvefen.module.components.payment.StepFiledFactory;
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity;

/**
 * Implements ParameterInput.OnValueChangeListener so every input created in the constructor can
 * register this object and trigger revalidation.
 */
public class PaymentStereotype extends AbsPaymentStereotype implements ParameterInput.OnValueChangeListener {
    private ContinueButton buttonContinue;
    private View view;
    private MoneyParameterObject amount;
    /**
     * Holds only the inputs the factory creates for ordinary fields. The special stereotype fields
     * are never added, so validation, error routing and value collection ignore them.
     */
    protected List<ParameterInput> parameters = new LinkedList<>();
    private View outputParametersView;
    private LinearLayout outputParametersContainer;
    private DynamicPaymentActivity activity;
    private String TAG_SELECT_CONFIRMATION="select_confirmation";
    private ViewGroup inputsContainer;
    private OpConfirmationLayout confirmationView;
    /**
     * Matched with contains rather than equality, so any field id containing "amount", such as
     * "amount_total", qualifies.
     */
    private String OPERATION_AMOUNT_ID="amount";
    /**
     * These three ids stay null unless the constructor finds the matching stereotype or amount
     * field, and a null id turns the related behaviour off.
     */
    private String confirmationParameterId = null;
    private String confirmationValueId = null;
    private String confirmationAmountId = null;
    /**
     * Taken from a hidden field with stereotype "transRef" and passed to the confirmation view
     * when it is initialised.
     */
    private String transRef = null;
    private boolean needInitConfirmView = false;
    private String debug_id = null;
    private String pid;

    private FragmentManager fragmentManager;
    private ErrorHandler errorHandler;


    /**
     * confirmationView is looked up through getView(), which returns the view field. The
     * constructor assigns that field just before calling bindView, so those two steps must stay in
     * that order.
     */
    private void bindView(View view) {
        buttonContinue = view.findViewById(R.id.continue_button);
        outputParametersView = view.findViewById(R.id.output_parameters_view);
        outputParametersContainer = view.findViewById(R.id.output_parameters_container);

        buttonContinue.setOnClickListener(v -> onButtonClick());
        confirmationView = getView().findViewById(R.id.confirmation_view);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean setErrors(List<ErrorDetails> errors) {
        boolean haveErrors = false;
        if (errors != null) {
            for (ErrorDetails err : errors) {
                if(err == null || err.getId() == null)continue;
                for(ParameterInput m : parameters) {
                    haveErrors |= m.setError(err);
                }
            }
        }
        return haveErrors;
    }


    @Override
    public void onChange(ParameterInput parameterInput) {
        checkFields();
    }


    /**
     * Starts at true and ANDs in each input's validity. With no inputs the result is true, so a
     * step without editable fields gets an enabled button.
     */
    private boolean isAllParametersValid(){
        boolean haveError = true;
        for(ParameterInput mi : parameters) {
            haveError &= mi.isValid();
        }
        return haveError;
    }

    /**
     * Called on every value change and once at the end of the constructor to set the initial
     * button state.
     */
    private void checkFields() {
        buttonContinue.setButtonState(isAllParametersValid() ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
    }

    protected void onButtonClick() {
        // Ignores clicks while the button is not enabled, so invalid values are never submitted.
        if (buttonContinue.getState() != ContinueButton.STATE_ENABLED) return;
        if(confirmationParameterId != null) {
            // если есть параметр для выбора верификации, делаем запрос и выбираем способ верификации
            getConfirmationStrategies(collectParameters());
        } else {
            onComplete(collectParameters());
        }

    }
    /**
     * A TreeMap keeps keys sorted, and a later input with the same key overwrites an earlier one.
     * The confirmation value is put last, so it replaces any input value under the same id.
     */
    protected Map<String,Object> collectParameters() {
        Map<String,Object> parameters = new TreeMap<>();
        for (ParameterInput mi : this.parameters) {
            parameters.putAll(mi.getPlainValues());
        }
        if(confirmationValueId != null && confirmationView.getConfirmVal() != null) {
            parameters.put(confirmationValueId, confirmationView.getConfirmVal().getProcessedValue());
        }
        return parameters;
    }
    /**
     * Takes the amount from the output amount field first. Otherwise it reads the collected value
     * under the input amount id, accepting a MoneyParameterObject or a Money. Any other type, or
     * no amount field at all, sends the request with a null amount.
     */
    private void getConfirmationStrategies(final Map<String,Object> params) {
        Money confirmAmount=null;
        if(amount!=null){
            confirmAmount=new Money(amount.getAmount(),amount.getCurrency());
        }else if(confirmationAmountId != null){
            if(params.get(confirmationAmountId)  instanceof MoneyParameterObject){
                MoneyParameterObject tempMoney = (MoneyParameterObject)params.get(confirmationAmountId);
                confirmAmount=new Money(tempMoney.getAmount(), tempMoney.getCurrency());
            } else if(params.get(confirmationAmountId)  instanceof Money){
                confirmAmount = (Money) params.get(confirmationAmountId);
            }
        }


        // The operation source is always CARD here, whatever the step's fields contain.
        GetConfirmationStrategiesRequest request = new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.PAYMENT,
                confirmAmount, OperationSourceType.CARD, this.pid);

        // The progress indicator is hidden again either in the error branch below or at the start
        // of openSelectConfirmTypeDialog on success.
        activity.showProgress(dialog -> {
        });
        WebService.getGetConfirmationStrategiesRequest(request).subscribe(getConfirmationStrategiesResponse -> {
            openSelectConfirmTypeDialog(getConfirmationStrategiesResponse.confirmationStrategies, params);
        }, throwable -> {
            activity.hideProgress();
            errorHandler.handle(throwable);
        });
    }

    /**
     * Removes earlier output views before adding new ones, and skips any output the factory turns
     * into a null view.
     */
    private void showOutputs(List<Output> outputs, Context context, Callback callback) {
        outputParametersContainer.removeAllViews();
        if (outputs == null || outputs.isEmpty()) {
            outputParametersContainer.setVisibility(View.GONE);
        } else {
            outputParametersView.setVisibility(View.VISIBLE);
            OutputFactory of = OutputFactory.newInstance(
                    ModuleProperties.getMainOutputsFactory(),
                    CurrencyFormatFactory.getInstance());
            for (Output output : outputs) {
                View view = of.create(context, output, callback);
                if (view == null) continue;
                outputParametersContainer.addView(view);
            }
        }
    }
    /**
     * Only server types that a local OpConfirmationUser supports count. None completes the step
     * without a strategy, exactly one is applied without asking, and two or more open a selection
     * dialog whose listener finishes the step.
     */
    private void openSelectConfirmTypeDialog(final List<ConfirmRequestDescriptor.Type> serverTypes, Map<String,Object> params) {
        activity.hideProgress();
        final List<OpConfirmationUser> foundedPossibleTypes = ModulesManagerHelper.findOpConfirmationUsers(serverTypes);
        if (foundedPossibleTypes.isEmpty()) {
            onComplete(params);
            return;
        } else if (foundedPossibleTypes.size() == 1) {
            setConfirmationStrategyAndCompleteStep(foundedPossibleTypes.get(0).getType(), params);
            return;
        }
        SelectOperationConfirmationDialogFragment fragment = SelectOperationConfirmationDialogFragment.newInstance(serverTypes);
        fragment.setOnConfirmationTypeSelectListener(type -> {
            setConfirmationStrategyAndCompleteStep(type, params);
        });
        fragment.show(fragmentManager, TAG_SELECT_CONFIRMATION);
    }

    /**
     * Stores the type on the activity, where initConfirmView reads it back. It also writes the
     * type's string form into the parameters under the strategy field id.
     */
    private void setConfirmationStrategyAndCompleteStep(ConfirmRequestDescriptor.Type type, Map<String,Object> params) {
        activity.setConfirmType(type);
        params.put(confirmationParameterId, type.toString());
        onComplete(params);
    }

    /**
     * The descriptor carries only the confirmation type kept on the activity; transRef is passed
     * alongside it and is null if no transRef field was found.
     */
    private void initConfirmView(){
        confirmationView.setVisibility(View.VISIBLE);
        ConfirmRequestDescriptor rd = new ConfirmRequestDescriptor();
        rd.setType(activity.getConfirmType());
        confirmationView.initConfirmation(rd, transRef, activity);
    }

    /**
     * Only a field with stereotype "SelectMerchant" whose view is a string input becomes
     * read-only. The same view object is returned either way.
     */
    private View setMerchantIdReadOnly(View inputView, String stereotype){
        if (stereotype != null && stereotype.equals("SelectMerchant") && inputView instanceof StringInputContract.View) {
            ((StringInputContract.View) inputView).setReadOnly(true);
        }
        return inputView;
    }

    public PaymentStereotype(DynamicPaymentActivity activity,
                              DynamicStep step,
                              OnCompleteListener onCompleteListener,
                              ActivityResultRequester activityResultRequester,
                              FragmentManager fragmentManager,
                              String pid){
        super(step, onCompleteListener);
        this.pid = pid;
        this.fragmentManager = fragmentManager;
        errorHandler = activity.getErrorHandler();
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_simple_operation, null);
        bindView(view);
        // With no fields there are no inputs, so checkFields enables the button. A click then
        // completes the step with an empty map.
        if(step.fields == null || step.fields.isEmpty()){
            checkFields();
            return;
        }
        StepFiledFactory factory = StepFiledFactory.newInstance(ModuleProperties.getMainInputsFactory(), new InputFactorySettingsImpl());

        InputInstruments inst = new InputInstruments(activityResultRequester, activity, SystemSettings.Security.salt(), activity);
        inputsContainer = view.findViewById(R.id.input_parameters_container);
        List<Output>  outputs=new LinkedList<>();

        // Fields are handled in step order, which sets the order of the views. If several fields
        // match the same rule, the last one wins because each assignment overwrites the one
        // before.
        for (StepField field : step.fields) {
            if (field.clazz == StepField.Clazz.INPUT){
                // The amount id is recorded before the stereotype checks, so even a special field
                // can become the amount id.
                if(field.id.contains(OPERATION_AMOUNT_ID)){
                    confirmationAmountId = field.id;
                }
                if(field instanceof QRStepField){
                    debug_id = field.id;
                }
                // Fields with these special stereotypes are used up here and never get an input
                // view. A "transRef" stereotype on a field that is not a HiddenStepField falls
                // through to the ordinary input branch.
                if(field.stereotype!=null && field.stereotype.equals("SelectStrategy")){
                    confirmationParameterId = field.id;
                } else if(field.stereotype!=null && field.stereotype.equals("InputConfirmVal")){  // тип вью для "confirm VAL"
                    needInitConfirmView = true;
                    confirmationValueId = field.id;
                } else if(field.stereotype!=null && field.stereotype.equals("transRef") && field instanceof HiddenStepField){
                    transRef = ((HiddenStepField)field).value;
                }
                else {
                    ParameterInput mi = factory.create(activity, field, inst);
                    if (mi != null) {
                        View inpView = mi.getView();
                        if (inpView != null) {
                            inpView = setMerchantIdReadOnly(inpView, field.stereotype);
                            inputsContainer.addView(inpView);
                            if (inpView instanceof StorageView) {
                                StorageView storageView = (StorageView) inpView;
                            }
                            if (inpView instanceof MoneyInputView) {
                                MoneyInputView moneyInputView = (MoneyInputView) inpView;
                            }
                        }
                        // Inputs whose view is null are still registered and kept, so they still
                        // count in validation and value collection.
                        mi.setOnValueChangeListener(this);
                        parameters.add(mi);
                    }
                }
            } else if (field.clazz == StepField.Clazz.OUTPUT) {
                // An output field is treated as the amount only if its id contains "amount" and it
                // is a MoneyStepField. getConfirmationStrategies prefers this value over the input
                // amount.
                if(field.id.contains(OPERATION_AMOUNT_ID) && field instanceof MoneyStepField){
                    amount=((MoneyStepField)field).value;
                }
                outputs.add(StepFieldAdapter.createOutput(field));
            }
        }
        showOutputs(outputs, activity, null);
        // Runs after the loop so transRef is known whatever the order of the fields.
        if(needInitConfirmView){
            initConfirmView();
        }
        checkFields();
	}
}
