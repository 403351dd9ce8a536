/*
 * Hosts a form-style operation screen whose behaviour comes from a presenter created through a
 * serializable creator passed in the launch intent. The presenter pushes inputs, outputs and an
 * optional confirmation block into the view, and reads back entered values, human-readable values
 * and the confirmation value. The continue button is enabled only while every input, and the
 * confirmation when it has a confirmator, is valid; each value change re-runs that check. Server
 * errors are routed back onto the matching inputs and the screen scrolls to the topmost failing
 * one.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;
import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.inputs.dto.input.Input;
import com.garratro.inputs.views.input.InputFactory;
import com.garratro.inputs.views.input.InputInstruments;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment;
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.helpers.extentions.ScrollViewExtKt;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class SimpleOperationActivity<Presenter extends SimpleOperationContract.Presenter>
        extends NavigationDrawerActivity
        implements SimpleOperationContract.View {

    private LinearLayout inputParametersContainer;
    private LinearLayout outputParametersContainer;
    private View outputParametersView;
    private OpConfirmationLayout confirmationView;
    private ContinueButton continueButton;
    private SimpleOperationContract.Presenter presenter;
    private TextView subTitleTextView;
    /**
     * Stays null until showInputs receives a non-empty list; the validity check and the value
     * getters all treat null as no inputs.
     */
    private List<ParameterInput> params;
    private InputInstruments instruments;
    private ScrollView scroll;

    /**
     * Fragment manager tag for the multi-choice confirmation dialog.
     */
    private final String TAG_SELECT_CONFIRMATION = "select_confirmation";
    protected InputFactory inputFactory;

    /**
     * The input factory is built at construction time, before onCreate, so it is ready by the time
     * the presenter calls showInputs.
     */
    public SimpleOperationActivity() {
        inputFactory = InputFactory.newInstance(ModuleProperties.getMainInputsFactory(), new InputFactorySettingsImpl());
    }

    /**
     * The creator travels as a Serializable extra, so it must be serializable and is rebuilt from
     * the intent when the activity is recreated.
     */
    public static <Presenter extends SimpleOperationContract.Presenter> void start(Context context,
                                                                                   PresenterCreator<Presenter,
                                                                                           SimpleOperationContract.View> presenterCreator) {
        Intent intent = new Intent(context, SimpleOperationActivity.class);
        intent.putExtras(createBundleForStart(presenterCreator));
        context.startActivity(intent);
    }

    public static <Presenter extends SimpleOperationContract.Presenter> Bundle createBundleForStart(PresenterCreator
                                                                                                            <Presenter,
                                                                                                                    SimpleOperationContract.View> presenterCreator) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("presenter_creator", presenterCreator);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView, because findViewById returns null without it;
        // bindView must run before attachPresenter, which installs the button listener and lets
        // the presenter call back into bound views.
        setContentView(R.layout.activity_simple_operation);
        bindView();
        attachPresenter();
    }

    private void bindView() {
        inputParametersContainer = findViewById(R.id.input_parameters_container);
        outputParametersView = findViewById(R.id.output_parameters_view);
        outputParametersContainer = findViewById(R.id.output_parameters_container);
        confirmationView = findViewById(R.id.confirmation_view);
        continueButton = findViewById(R.id.continue_button);
        subTitleTextView = findViewById(R.id.subtitle_text);
        scroll = findViewById(R.id.scroll);

        instruments = new InputInstruments(this, this, SystemSettings.Security.salt(), this);
    }

    private void attachPresenter() {
        // The unchecked cast trusts that the extra was written by createBundleForStart under the
        // same key.
        PresenterCreator<Presenter, SimpleOperationContract.View> presenterPresenterCreator = (PresenterCreator<Presenter, SimpleOperationContract.View>) getIntent().getSerializableExtra("presenter_creator");

        // Without a creator there is no presenter to drive the screen, so the activity closes
        // itself.
        if (presenterPresenterCreator == null) {
            finish();
            return;
        }

        acceptToLifecycle(presenter = presenterPresenterCreator.create(this));

        continueButton.setOnClickListener(view -> presenter.onButtonClick());
    }

    @Override
    public void setSubTitle(int messageResourceId) {
        if (subTitleTextView != null) {
            subTitleTextView.setVisibility(View.VISIBLE);
            subTitleTextView.setText(messageResourceId);
        }
    }

    @Override
    public void showInputs(List<Input> uis) {
        // The previous inputs are discarded first, so an empty or null list leaves no inputs and
        // params null; in that case the button state is not re-evaluated here.
        params = null;
        inputParametersContainer.removeAllViews();
        if (uis != null && !uis.isEmpty()) {
            params = new ArrayList<>(uis.size());

            for (Input ui : uis) {
                ParameterInput parameterInput = inputFactory.create(this, ui, instruments);

                // Inputs the factory cannot build are skipped rather than failing the whole form.
                if (parameterInput == null) {
                    continue;
                }

                parameterInput.setOnValueChangeListener(value -> activateButtonIfReady());

                params.add(parameterInput);
                inputParametersContainer.addView(parameterInput.getView());
            }

            activateButtonIfReady();
        }
    }

    @Override
    public void activateButtonIfReady() {
        continueButton.setButtonState(isParametersValid() ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
    }

    private boolean isParametersValid() {
        // The confirmation block only counts when it actually holds a confirmator; otherwise only
        // the inputs decide.
        if (confirmationView.hasOpConfirmator() && !confirmationView.isValid()) {
            return false;
        }

        if (params != null) {
            for (ParameterInput param : params) {
                if (!param.isValid()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void openSelectConfirmTypeDialog(List<ConfirmRequestDescriptor.Type> types, Callback
            cancelCallback) {
        // The choice depends on how many confirmation users match: none passes null to the
        // presenter, exactly one is selected without asking, and two or more open a dialog built
        // from the full types list.
        List<OpConfirmationUser> users = ModulesManagerHelper.findOpConfirmationUsers(types);

        if (users.isEmpty()) {
            presenter.onConfirmTypeSelected(null);
        } else if (users.size() == 1) {
            presenter.onConfirmTypeSelected(users.get(0).getType());
        } else {
            SelectOperationConfirmationDialogFragment selectOperationConfirmationDialogFragment
                    = SelectOperationConfirmationDialogFragment.newInstance(types);
            selectOperationConfirmationDialogFragment.setOnConfirmationTypeSelectListener(type ->
                    presenter.onConfirmTypeSelected(type));
            selectOperationConfirmationDialogFragment.show
                    (getSupportFragmentManager(), TAG_SELECT_CONFIRMATION);
            // The cancel listener is attached after show; a null cancelCallback makes cancelling a
            // no-op.
            selectOperationConfirmationDialogFragment.setOnCancelListener(dialog -> {
                if (cancelCallback != null) {
                    cancelCallback.action();
                }
            });
        }
    }

    @Override
    public void showButtonProgress() {
        continueButton.setButtonState(ContinueButton.STATE_PROGRESS);
    }

    @Override
    public void setContinueButtonText(int key) {
        if (continueButton != null) {
            continueButton.setText(key);
        }
    }

    @Override
    public Map<String, String> getParametersValues() {
        // Each input may contribute several keys; when two inputs share a key the later one in
        // params overwrites the earlier. The result is an empty map, never null, when there are no
        // inputs.
        Map<String, String> map = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (ParameterInput input : params) {
                map.putAll(input.getValues());
            }
        }
        return map;
    }

    @Override
    public List<Output> getHumanValues() {
        // Unlike getParametersValues, this returns null rather than an empty list when there are
        // no inputs, so callers must check for null.
        if (params != null && params.size() > 0) {
            List<Output> data = new LinkedList<>();
            for (ParameterInput input : params) {
                data.addAll(input.getHumanValues());
            }
            return data;
        }
        return null;
    }

    @Override
    public void showOutputs(List<Output> uis, Callback errorCallback) {
        // A non-empty list shows outputParametersView and the container. A null or empty list hides only the
        // container and leaves outputParametersView's visibility unchanged.
        outputParametersContainer.removeAllViews();
        if (uis != null && !uis.isEmpty()) {
            outputParametersView.setVisibility(View.VISIBLE);
            outputParametersContainer.setVisibility(View.VISIBLE);
            // A fresh output factory is created on every call, using the module's main outputs
            // factory and the shared currency formatter.
            OutputFactory outputFactory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(),
                    CurrencyFormatFactory.getInstance());

            for (Output ui : uis) {
                View view = outputFactory.create(this, ui, errorCallback);

                // Outputs the factory cannot render are skipped.
                if (view == null) {
                    continue;
                }

                outputParametersContainer.addView(view);
            }
        } else {
            outputParametersContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initConfirmation(ConfirmRequestDescriptor confirmRequest, String verificationId) {
        // A null descriptor leaves the confirmation view as it was, but the button state is still
        // recomputed below.
        if (confirmRequest != null) {
            confirmationView.setVisibility(View.VISIBLE);

            confirmationView.initConfirmation(confirmRequest, verificationId, this);
            // The first action submits only when the whole form is valid; the second re-checks the
            // button after the confirmation value changes.
            confirmationView.setActions(() -> {
                if (isParametersValid())
                    presenter.onButtonClick();
            }, this::activateButtonIfReady);
        }
        activateButtonIfReady();
    }

    @Override
    public String getConfirmVal() {
        if (confirmationView.getConfirmVal() != null) {
            return confirmationView.getConfirmVal().getProcessedValue();
        }
        return null;
    }

    @Override
    public void handleConfirmationError(MainResponse response) {
        // The fallback message comes from the confirmation view's own error message resource,
        // resolved to a string before handing off to the inherited error handler.
        errorHandler.handle(response, StringUtils.getString(this, confirmationView.getErrorMessage()));
    }

    @Override
    public void startResultActivity(int titleRes, int messageRes, String description, boolean isSuccessFully) {
        ResultActivity.Parameters params = new ResultActivity.Parameters.Builder()
                .setTitle(StringUtils.getString(this, titleRes))
                .setMessage(StringUtils.getString(this, messageRes))
                .setDescription(description)
                .build();
        // Success and failure open different result screens from the same title, message and
        // description; the success variant is given null for its two extra arguments.
        if (isSuccessFully) {
            ResultActivity.startSuccess(this, params, null, null);
        } else {
            ResultActivity.startFailure(this, params);
        }
    }

    @Override
    public void showOkDialog(int titleRes, int messageResId, boolean isKDirection, DialogInterface.OnClickListener listener) {
        DialogHelper.showOkDialog(this, titleRes, messageResId, isKDirection, listener);
    }

    @Override
    public void showErrors(List<ErrorDetails> errors) {
        View viewForScroll = null;
        // Each error goes to the first input whose setError accepts it. For example, if accepted
        // errors land on inputs with bottoms 400 and then 200, the target starts at the 400 one
        // and is replaced by the 200 one because 400 is not less than or equal to 200.
        if (params != null && !params.isEmpty() && errors != null && !errors.isEmpty()) {
            for (ErrorDetails error : errors) {
                for (ParameterInput parameter : params) {
                    if (parameter.setError(error)) {
                        // keep the topmost failed input as the scroll target
                        if (viewForScroll != null && viewForScroll.getBottom() <= parameter.getView().getBottom()) {
                            break;
                        }

                        viewForScroll = parameter.getView();
                        break;
                    }
                }
            }
            // The button is disabled after any non-empty error list, even if no input accepted an
            // error, so the user must edit a value to re-enable it.
            continueButton.setButtonState(ContinueButton.STATE_DISABLED);
            ScrollViewExtKt.smoothScrollToChild(scroll, viewForScroll);
        }
    }
}
