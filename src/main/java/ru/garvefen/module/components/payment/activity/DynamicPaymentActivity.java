/*
 * Drives a server-led, multi-step payment for one provider id. Each step request sends the
 * parameters collected so far. The response is turned into a view ("stereotype") by a factory and
 * pushed onto a stack, and that stack backs the back button. When a stereotype reports completion,
 * the next request is sent with its parameters, or the app returns to the main flow if the step
 * was a finish step. Server navigation controls can clear or trim the stack before a new step is
 * shown. A finish response opens a success result screen listing the step's output fields.
 */
package ru.garvefen.module.components.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.outputs.dto.item.Output;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.ResultPresenter;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.StepFieldAdapter;
import ru.garvefen.module.components.payment.stereotypes.AbsPaymentStereotype;
import ru.garvefen.module.components.payment.stereotypes.PaymentStereotypeFactory;

public class DynamicPaymentActivity extends NavigationDrawerActivity implements AbsPaymentStereotype.OnCompleteListener {
    private static final String EXTRA_KEY_PROVIDER_ID = "provider_id";

    private final String TAG = "DynamicPayment";
    private final int REQUEST_CODE_INPUT_STEREOTYPE = 1;

    private String providerId;

    private Stack<AbsPaymentStereotype> stepStack = new Stack<>();

    /**
     * Result codes that are not success but are still passed to performStep instead of the generic
     * error handler.
     */
    private Set<Integer> handleErrorCodes = new HashSet<>(Arrays.asList(1, 115, 302, 110, 111));

    /**
     * Null until set through setConfirmType; this activity only stores the value for callers of
     * the getter.
     */
    private ConfirmRequestDescriptor.Type confirmType = null;

    private ProgressDialog progressDialog;

    private ViewGroup viewMainContainer;

    public static void start(Context context, String providerID) {
        Intent intent = new Intent(context, DynamicPaymentActivity.class);
        intent.putExtra(EXTRA_KEY_PROVIDER_ID, providerID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payments_activity_dynamic_payment);

        viewMainContainer = (ViewGroup) findViewById(R.id.view_main_container);

        // Without a provider id no request can be built, so the activity closes immediately.
        providerId = getIntent().getStringExtra(EXTRA_KEY_PROVIDER_ID);
        if (providerId != null) {
            // The first step is requested with null parameters, so the request keeps whatever
            // default its parameters field has.
            executeDynamicStepRequest(null);
        } else {
            finish();
        }
    }

    /**
     * Each request creates and shows a fresh progress dialog. Cancelling it finishes the whole
     * activity. The success callback and the error action both dismiss it.
     */
    private void executeDynamicStepRequest(Map<String, Object> parameters) {
        progressDialog = DialogHelper.getProgressDialog(this,
                DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();

        DynamicPaymentStepRequest request = new DynamicPaymentStepRequest();
        request.pid = providerId;

        if (parameters != null) {
            request.parameters = parameters;
        }

        addSubscription(WebService.getDynamicPaymentsStepRequest(request)
                .subscribe(response -> {
                            progressDialog.dismiss();

                            // A stepless response whose error details are accepted by the current
                            // top stereotype leaves the user on that screen to correct input. If
                            // the details are rejected, processing continues to the result check.
                            if (response.step == null) {
                                if (showErrors(response.details)) {
                                    return;
                                }
                            }

                            // Success responses and responses with a code in handleErrorCodes both
                            // build a step. Everything else goes to the generic error handler.
                            if (response.isSuccess() || handleErrorCodes.contains(response.getResult())) {

                                performStep(response);

                            } else {
                                errorHandler.handle(response);
                            }

                        },
                        WebService.createErrorHandleAction(errorHandler, progressDialog)
                ));
    }

    /**
     * Hides the container, replaces its content with the stereotype's view, and fades it back in
     * over 500 ms before notifying the stereotype that it is shown.
     */
    private void initView(final AbsPaymentStereotype stereotype) {
        viewMainContainer.setAlpha(0);
        removeStereotype();
        viewMainContainer.addView(stereotype.getView());
        viewMainContainer.animate().alpha(1).setDuration(500).start();
        stereotype.onViewShow();
    }

    private void removeStereotype() {
        hideSoftKeyboard();
        viewMainContainer.removeAllViews();
    }

    /**
     * A completed finish step navigates through the flow factory to the main screen in a new task.
     * Any other step type triggers the next server request with the parameters the stereotype
     * collected.
     */
    @Override
    public void onStepComplete(DynamicStep schema, Map<String, Object> parameters) {
        if (schema.type == DynamicStep.Type.FINISH) {
            BaseBankApplication.getApp()
                    .getFlowFactory()
                    .execute(this, "module.main", "activity.main.newtask");
        } else {
            executeDynamicStepRequest(parameters);
        }
    }

    private void performStep(PaymentStepResponse stepResponse) {
        if (stepResponse == null) {
            return;
        }
        // Navigation control is applied before the new step is pushed. cleanStepStack empties the
        // stack; otherwise up to popStepStack entries are popped, stopping early if it runs out.
        // For example, popStepStack 3 with 2 entries pops 2. The control is then nulled so this
        // response carries it no further.
        if (stepResponse.step != null && stepResponse.step.navigationControl != null) {
            if (stepResponse.step.navigationControl.cleanStepStack) {
                stepStack.clear();
            } else if (stepResponse.step.navigationControl.popStepStack > 0) {
                for (int i = 0; i < stepResponse.step.navigationControl.popStepStack && !stepStack.isEmpty(); i++) {
                    stepStack.pop();
                }
            }
            stepResponse.step.navigationControl = null;
        }

        AbsPaymentStereotype stereotype = PaymentStereotypeFactory.create(this,
                stepResponse,
                this,
                getSupportFragmentManager(),
                this,
                this,
                providerId);

        // A missing step, factory result or view shows the server description, or a generic
        // message if there is none, and closes the activity when the dialog is confirmed.
        if (stepResponse.step == null || stereotype == null || stereotype.getView() == null) {
            String errorMessage = stepResponse.getDescription();
            DialogHelper.showOkDialog(this, null, errorMessage != null ? errorMessage : getString(R.string.error_incorrect_step), (dialog, which) -> {
                finish();
            });
            Log.e(TAG, "Cannot create view from step");
            return;
        }

        // A finish step is never pushed or shown. Its OUTPUT fields are converted for the success
        // screen, and this activity finishes. An empty or null field list gives an empty output
        // list.
        if (stepResponse.step.type.equals(DynamicStep.Type.FINISH)) {

            LinkedList<Output> outputs = new LinkedList<>();
            if (stepResponse.step.fields != null && stepResponse.step.fields.size() != 0) {
                for (StepField field : stepResponse.step.fields) {
                    if (field.clazz == StepField.Clazz.OUTPUT) {
                        outputs.add(StepFieldAdapter.createOutput(field));
                    }
                }
            }
            ResultActivity.startSuccess(this,
                    new ResultActivity.Parameters.Builder().setMessage(getString(R.string.payment_success)).build(),
                    new ResultPresenter.OperationParams(null, outputs));
            finish();
            return;
        }

        // The push happens before the view is shown, so the stack top always matches the visible
        // step for showErrors and onBackPressed.
        stepStack.add(stereotype);
        initView(stereotype);
    }

    /**
     * Stack.pop throws EmptyStackException if the stack is empty, so callers must only use this
     * while a step is on the stack.
     */
    public void popFromStack() {
        stepStack.pop();
    }

    /**
     * Returns true only when there are details, a step is on screen, and that step's setErrors
     * accepts them. Otherwise the caller carries on with normal handling.
     */
    public boolean showErrors(List<ErrorDetails> details) {
        if (details != null && !details.isEmpty() && !stepStack.isEmpty()) {
            return stepStack.peek().setErrors(details);
        }
        return false;
    }

    /**
     * Back removes the current step and reshows the previous one without a new request. For
     * example, with [A, B] the first back shows A, and the next pops A, empties the stack and
     * falls through to default back handling.
     */
    @Override
    public void onBackPressed() {
        if (stepStack.isEmpty()) {
            super.onBackPressed();
        } else {
            stepStack.pop();

            if (stepStack.isEmpty()) {
                super.onBackPressed();
            } else {
                initView(stepStack.peek());
            }
        }
    }

    public ConfirmRequestDescriptor.Type getConfirmType() {
        return confirmType;
    }

    public void setConfirmType(ConfirmRequestDescriptor.Type confirmType) {
        this.confirmType = confirmType;
    }
}
