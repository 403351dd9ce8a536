/*
 * Shows the outcome screen after an operation: a success or error icon, a title, a message and an
 * optional description, plus action rows for saving a template, sending or downloading a receipt
 * and binding a card. Static start methods pack a Serializable Parameters object and a presenter
 * creator into the intent extras. onCreate reads both back, builds the presenter from the creator
 * and wires the clicks to it. The presenter then drives the screen through the ResultContract.View
 * callbacks, and each completed action dims and disables its row. The receipt e-mail dialog is
 * static and takes any Context, so it works outside this activity too.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.common.BindNewCardActivity;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.request.OpenAccountGetReceiptRequest;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public class ResultActivity extends NavigationDrawerActivity implements ResultContract.View {

    /**
     * Key for the Parameters extra. The presenter creator is stored under the literal key
     * "presenter_creator", and onCreate must read it back with that same string.
     */
    private static final String EXTRA_KEY_PARAMETERS = "parameters";

    /**
     * Opens a success screen for an operation. bindCardParameters may be null; the presenter then
     * never asks for the bind-card row to be shown.
     */
    public static void startSuccess(Context context, Parameters parameters, ResultPresenter.OperationParams operationParams,
                                    ResultPresenter.BindCardParameters bindCardParameters) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtras(createSuccessBundle(parameters, operationParams, bindCardParameters));
        context.startActivity(intent);
    }

    /**
     * Builds the extras shared by both operation-based success starters. The two-argument Creator
     * constructor always puts the presenter in success mode.
     */
    public static Bundle createSuccessBundle(Parameters parameters, ResultPresenter.OperationParams operationParams,
                                             ResultPresenter.BindCardParameters bindCardParameters) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_PARAMETERS, parameters);

        ResultPresenter.Creator creator = new ResultPresenter.Creator(operationParams, bindCardParameters);
        bundle.putSerializable("presenter_creator", creator);

        return bundle;
    }

    /**
     * Same as the four-argument form, but with no card to bind.
     */
    public static void startSuccess(Context context, Parameters parameters, ResultPresenter.OperationParams operationParams) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtras(createSuccessBundle(parameters, operationParams, null));
        context.startActivity(intent);
    }

    /**
     * Success screen after opening an account. The creator builds OperationParams from the
     * request's recent operation id and keeps the request itself for the receipt mail call.
     */
    public static void startSuccess(Context context, Parameters parameters, OpenAccountGetReceiptRequest openAccountGetReceiptRequest) {
        Intent intent = new Intent(context, ResultActivity.class);

        intent.putExtra(EXTRA_KEY_PARAMETERS, parameters);

        ResultPresenter.Creator creator = new ResultPresenter.Creator(openAccountGetReceiptRequest);
        intent.putExtra("presenter_creator", creator);

        context.startActivity(intent);
    }

    /**
     * Error screen. The no-argument Creator sets success to false and supplies no operation data,
     * so the presenter shows the error icon and a Back button and ignores save and send clicks.
     */
    public static void startFailure(Context context, Parameters parameters) {
        Intent intent = new Intent(context, ResultActivity.class);

        intent.putExtra(EXTRA_KEY_PARAMETERS, parameters);

        ResultPresenter.Creator creator = new ResultPresenter.Creator();
        intent.putExtra("presenter_creator", creator);

        context.startActivity(intent);
    }

    /**
     * Created in onCreate from the intent's creator; every click listener except bind-card calls
     * into it.
     */
    private ResultContract.Presenter presenter;

    /**
     * Set from the intent in applyParameters and read later by the save-template and send-receipt
     * visibility setters.
     */
    private Parameters parameters;

    //region view
    private ImageView iconView;
    private TextView messageView;
    private TextView descriptionView;

    private View viewSaveTemplate;
    private TextView textSaveTemplate;

    private View viewBindCard;
    private TextView textBindCard;

    private View viewSendReceipt;
    private TextView textSendReceipt;

    private View viewShowReceipt;
    private TextView textShowReceipt;

    private ViewGroup containerParameters;

    private Button buttonDone;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        // Views must be looked up after setContentView and before applyParameters, which writes
        // into them.
        bindView();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        // This local variable shadows the field; applyParameters copies it into the field.
        Parameters parameters = (Parameters) getIntent().getSerializableExtra(EXTRA_KEY_PARAMETERS);

        applyParameters(parameters);

        PresenterCreator creator = (PresenterCreator) getIntent().getSerializableExtra("presenter_creator");
        // The creator decides success or failure mode and carries the operation data. Every
        // starter above puts a ResultPresenter.Creator under this key.
        presenter = (ResultContract.Presenter) creator.create(this);
        acceptToLifecycle(presenter);

        buttonDone.setOnClickListener(view -> presenter.onButtonDoneClick());
        viewSaveTemplate.setOnClickListener(view -> presenter.onButtonSaveTemplateClick());
        viewSendReceipt.setOnClickListener(view -> presenter.onButtonSendReceiptClick());
        viewShowReceipt.setOnClickListener(view -> presenter.onShowReceiptClick());
        // Card binding does not go through the presenter's click handling. The activity starts
        // BindNewCardActivity for a result and handles the outcome in onActivityResult.
        viewBindCard.setOnClickListener(view -> navigateToBindActivity());
    }

    private void bindView() {
        iconView = findViewById(R.id.icon);
        messageView = findViewById(R.id.text_message);
        descriptionView = findViewById(R.id.text_description);

        viewSaveTemplate = findViewById(R.id.view_save_template);
        textSaveTemplate = findViewById(R.id.text_save_template);

        viewBindCard = findViewById(R.id.view_bind_card);
        textBindCard = findViewById(R.id.text_bind_card);

        viewSendReceipt = findViewById(R.id.view_send_receipt);
        textSendReceipt = findViewById(R.id.text_send_receipt);

        viewShowReceipt = findViewById(R.id.view_show_receipt);
        textShowReceipt = findViewById(R.id.text_show_receipt);

        containerParameters = findViewById(R.id.container_parameters);

        buttonDone = findViewById(R.id.button_done);
    }

    /**
     * Fills in the header texts. The description view is set to GONE when no description was
     * given, so it takes no space.
     */
    private void applyParameters(Parameters parameters) {
        this.parameters = parameters;

        if (parameters == null) {
            return;
        }

        setTitle(parameters.title);
        messageView.setText(parameters.message);
        descriptionView.setVisibility(parameters.description == null ? View.GONE : View.VISIBLE);
        descriptionView.setText(parameters.description);
    }

    /**
     * Success shows the done icon and a Ready button. Failure shows the error icon and a Back
     * button with error styling. What the button does is decided by the presenter's
     * onButtonDoneClick.
     */
    @Override
    public void setSuccessState(boolean success) {
        if (success) {
            iconView.setImageResource(R.drawable.ic_done_big);
            buttonDone.setText(R.string.ready);
            buttonDone.setBackgroundResource(R.drawable.bg_button_continue_main);
        } else {
            iconView.setImageResource(R.drawable.ic_error_big);
            buttonDone.setText(R.string.back);
            buttonDone.setBackgroundResource(R.drawable.bg_clickable_error);
        }
    }

    /**
     * The presenter calls this on Done, and on back, in success mode.
     */
    @Override
    public void startMainActivity() {
        BaseBankApplication.getApp().getFlowFactory()
                .execute(this, "module.main", "activity.main.newtask");
    }

    private void navigateToBindActivity() {
        // The presenter's BindCardParameters are passed on unchanged and can be null.
        BindNewCardActivity.startForResult(this, presenter.getBindParameters());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the bind-card request code marks the row as bound. A
        // cancelled bind leaves the row clickable for another try.
        if (Activity.RESULT_OK == resultCode && BindNewCardActivity.BIND_CARD_REQUEST_CODE == requestCode) {
            successBindCard();
        }
    }

    /**
     * Asks for a template name. The dialog is not cancelable, so it closes only through Save or
     * Cancel.
     */
    @Override
    public void showSaveTemplateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.garratro.android.pdk.presenter.R.style.DialogTapjackingProtectionTheme);
        builder.setTitle(R.string.enter_template_name);
        builder.setCancelable(false);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_save_template, null);
        builder.setView(dialogView);

        // The positive button gets no listener here. Its real listener is attached after show(),
        // because getButton only returns the button once the dialog is shown. The replaced
        // listener also stops the default auto-dismiss.
        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        EditText editName = dialogView.findViewById(R.id.name);
        editName.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text shows the required-field error, and typing removes it. An
                // error that is already shown is not set again.
                if (s.length() > 0) {
                    editName.setError(null);
                } else if (editName.getError() == null) {
                    editName.setError(getString(R.string.error_req_param));
                }
            }
        });

        final AlertDialog dialog = CaptureSecurityExtKt.secureDialog(builder.create());

        dialog.show();

        // Save passes the name on even when it is empty, then always dismisses the dialog. The
        // presenter ignores blank names and reopens this dialog when the name already exists.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((dialogView1) -> {
            presenter.onSaveTemplate(editName.getText().toString());
            dialog.dismiss();
        });
    }

    /**
     * After a save the row loses its listener, stops being clickable, is dimmed to 30% opacity and
     * shows the saved text, so the same template cannot be saved twice from here.
     */
    @Override
    public void successSaveTemplate() {
        viewSaveTemplate.setOnClickListener(null);
        viewSaveTemplate.setClickable(false);
        viewSaveTemplate.setAlpha(0.3f);
        textSaveTemplate.setText(R.string.template_saved);
    }

    @Override
    public void showSendReceiptDialog() {
        // Uses the static dialog. A valid address goes to the presenter, which sends the receipt.
        showSendReceiptDialog(this, email -> presenter.onSendReceipt(email));
    }

    /**
     * Disables the row in the same way as after a saved template.
     */
    @Override
    public void successSendReceipt() {
        viewSendReceipt.setOnClickListener(null);
        viewSendReceipt.setClickable(false);
        viewSendReceipt.setAlpha(0.3f);
        textSendReceipt.setText(R.string.check_to_email_was_sent);
    }

    @Override
    public void setButtonShowReceiptVisibility(boolean visible) {
        // Unlike the save and send rows, this row has no Parameters flag that can block the
        // change.
        viewShowReceipt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonSaveTemplateVisibility(boolean visible) {
        // When the Parameters flag is false, the presenter's request is ignored completely and the
        // row keeps its layout visibility.
        if (!parameters.saveTemplateVisible) {
            return;
        }

        viewSaveTemplate.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonSendReceiptVisibility(boolean visible) {
        // Same blocking rule as the save-template row, using sendReceiptVisible.
        if (!parameters.sendReceiptVisible) {
            return;
        }

        viewSendReceipt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonBindCardVisibility(boolean visible) {
        viewBindCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void successBindCard() {
        viewBindCard.setOnClickListener(null);
        viewBindCard.setClickable(false);
        viewBindCard.setAlpha(0.3f);
        textBindCard.setText(R.string.card_bound);
    }

    @Override
    public void showParams(List<Output> parameters) {
        if (parameters == null) {
            return;
        }

        OutputFactory outputFactory = OutputFactory.newInstance(
                ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());

        for (Output parameter : parameters) {
            View view = outputFactory.create(this, parameter, null);
            if (view == null) {
                continue;
            }
            containerParameters.addView(view);
        }
    }

    /**
     * Header texts plus switches for the send-receipt and save-template rows. Both switches
     * default to true; false makes the view ignore the presenter's visibility requests for that
     * row.
     */
    public static class Parameters implements Serializable {

        private String title;
        private String message;
        private String description;
        private boolean sendReceiptVisible = true;
        private boolean saveTemplateVisible = true;

        public static class Builder {

            /**
             * The builder fills in one instance, and build() returns that same object, so setter
             * calls made after build() still change it.
             */
            private Parameters parameters = new Parameters();

            public Builder setTitle(String title) {
                parameters.title = title;
                return this;
            }

            public Builder setMessage(String message) {
                parameters.message = message;
                return this;
            }

            public Builder setDescription(String description) {
                parameters.description = description;
                return this;
            }

            public Builder setSendReceiptVisible(boolean visible) {
                parameters.sendReceiptVisible = visible;
                return this;
            }

            public Builder setSaveTemplateVisible(boolean visible) {
                parameters.saveTemplateVisible = visible;
                return this;
            }

            public Parameters build() {
                return parameters;
            }
        }
    }

    /**
     * E-mail prompt for a receipt. It is prefilled from SharedPreferencesHelper.getCheckEmail,
     * which the presenter updates after each sent receipt. The action is called only with an
     * address that passes the pattern check.
     */
    public static void showSendReceiptDialog(Context context, Action<String> onSuccessAction) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_send_email, null);

        EditText editEmail = contentView.findViewById(R.id.email);
        editEmail.setText(SharedPreferencesHelper.getCheckEmail());
        editEmail.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The required-field error appears whenever the text becomes empty, even if it is
                // already shown.
                if (s.length() != 0) {
                    editEmail.setError(null);
                } else {
                    editEmail.setError(context.getString(R.string.error_req_param));
                }
            }
        });

        // The callback gets the dialog and replaces its positive button's listener. An invalid
        // address therefore keeps the dialog open with an error instead of dismissing it.
        DialogHelper.showCustomViewDialog(context, dialog -> ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((dialogView) -> {
            String email = editEmail.getText().toString();
            // The check is syntax only: a string without an '@' fails, and the address is never
            // checked to exist.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                editEmail.setError(context.getString(R.string.error_invalid_email));
                return;
            }

            onSuccessAction.action(email);
            dialog.dismiss();
        }), contentView, R.string.check_to_email_title, R.string.check_to_email_send);
    }
}
