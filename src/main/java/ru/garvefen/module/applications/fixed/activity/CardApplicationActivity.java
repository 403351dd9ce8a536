/*
 * Base screen for card service applications. A subclass supplies the request Observable, and this
 * class runs the shared form: card source, an optional delivery method with branch pick, a comment
 * and a continue button. Every change to source, delivery choice, branch or comment re-runs
 * validateForm, which sets the continue button state. A click sends the request only while that
 * state is enabled. The response opens a success or failure result screen, and on success this
 * activity also finishes. Views are protected so subclasses can show and fill the extra fields
 * after super.onCreate.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardCreator;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.BranchSelector;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.dto.item.DeliveryMethod;
import ru.garvefen.module.applications.fixed.view.TransactionSourceView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public abstract class CardApplicationActivity extends NavigationDrawerActivity

{
    /**
     * Request code used both to start the branch selector and to recognise its result in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_BRANCH = 984;
    protected TransactionSourceView transactionSource;
    protected MoneySourceView moneySource;
    protected Spinner madOptions;
    protected View viewComment,
            viewDescription,
            viewNumberOfInstallments, viewCreditLimit, viewEBillingAddress, viewBillingAddress;
    protected CustomTextView textDescription;
    protected TextInputLayout inputComment,
            inputNumberOfInstallments, inputCreditLimit, inputEBillingAddress, inputBillingAddress;
    protected View viewMADOptions;
    private ContinueButton continueButton;
    protected View viewDelivery, viewBranchCap, viewBranch, viewBranchClick;
    private RadioGroup radioDeliveryMethod;
    private CustomTextView textBranchName, textBranchAddress;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can unsubscribe a request still running when the screen goes away.
     */
    private Subscription cardReIssueSubscription;
    /**
     * Last branch picked in the selector; null until one is chosen, and kept even if the user
     * later switches to home delivery.
     */
    private BranchPoint branchPoint;
    /**
     * Bounds handed to CharacterCountErrorWatcher for the comment; validateForm here does not
     * check them.
     */
    private final int COMMENT_LENGTH_MIN = 0;
    private final int COMMENT_LENGTH_MAX = 700;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_application);

        // Views must be bound before the listener setup below, which dereferences them.
        bindView();
        // init money source view
        moneySource.init(this, this, getMoneyStorageEntry(), true);
        // Changing the card re-checks the form, since the base isValidForm needs a non-empty
        // source id.
        moneySource.addOnChangeListener(new MoneySourceView.OnChangeListener() {
            @Override
            public void onChange(PaymentSourceItem sourceItem) {
                validateForm();
            }
        });

        // Switching delivery method toggles the branch block and re-validates.
        radioDeliveryMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectDeliveryMethod(checkedId);
            }
        });
        // Tapping the branch area opens the selector; the picked branch arrives through
        // onActivityResult.
        viewBranchClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBranchSelector();
            }
        });


        // Two watchers sit on the comment field: this one applies the length bounds, and the one
        // added below re-validates the form after each edit.
        inputComment.getEditText().addTextChangedListener(new CharacterCountErrorWatcher(inputComment, COMMENT_LENGTH_MIN, COMMENT_LENGTH_MAX));
        // Clicks while the button is disabled are ignored inside performCardApplicationRequest.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performCardApplicationRequest();
            }
        });
        inputComment.getEditText().addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                validateForm();
            }
        });
    }

    private void openBranchSelector()
    {
        // With no BranchSelector module registered, the click does nothing.
        BranchSelector module = ModulesManager.getModule(BranchSelector.class);
        if (module == null)
            return;
        module.startForSelect(this, REQUEST_CODE_BRANCH, BranchPoint.Type.BRANCH);
    }

    protected MoneyStorageEntry getMoneyStorageEntry() {
        // Default source list is all cards allowed for service requests; subclasses may override
        // this to narrow it.
        return new AllCardCreator(AccessAttributesSet.SERVICE_REQUESTS).get();
    }


    private void bindView() {
        // Fills every view field from activity_card_application, including the protected ones
        // subclasses read later.
        moneySource = findViewById(R.id.money_source);
        viewDelivery = findViewById(R.id.view_delivery);
        viewComment = findViewById(R.id.view_comment);
        viewMADOptions = findViewById(R.id.view_mad_options);
        madOptions = findViewById(R.id.mad_options);
        radioDeliveryMethod = findViewById(R.id.radio_delivery_method);
        viewBranch = findViewById(R.id.view_branch);
        viewBranchClick = findViewById(R.id.view_branch_click);
        viewBranchCap = findViewById(R.id.view_branch_cap);
        textBranchName = findViewById(R.id.text_branch_name);
        textBranchAddress = findViewById(R.id.text_branch_address);
        textDescription = findViewById(R.id.text_application_description);
        viewDescription = findViewById(R.id.view_description);
        inputComment = findViewById(R.id.input_comment);
        viewCreditLimit = findViewById(R.id.view_credit_limit);
        inputCreditLimit = findViewById(R.id.input_credit_limit);
        viewEBillingAddress = findViewById(R.id.view_e_billing_address);
        inputEBillingAddress = findViewById(R.id.input_e_billing_address);
        viewBillingAddress = findViewById(R.id.view_billing_address);
        inputBillingAddress = findViewById(R.id.input_billing_address);
        continueButton = findViewById(R.id.continue_button);
        viewNumberOfInstallments = findViewById(R.id.view_number_of_installments);
        inputNumberOfInstallments = findViewById(R.id.input_number_of_installments);
        transactionSource = findViewById(R.id.transaction_source);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the branch request are handled; a cancelled pick leaves the
        // earlier branch in place.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_BRANCH) {
            // Reads the extra under the key "branche"; a missing extra gives null, which setBranch
            // ignores.
            BranchPoint bp = (BranchPoint) data.getSerializableExtra("branche");
            setBranch(bp);
        }
    }

    private void selectDeliveryMethod(int checkedId)
    {
        // Home hides the branch block and the branch radio shows it; any other id leaves
        // visibility unchanged before re-validating.
        if (checkedId == R.id.radio_home) {
            viewBranch.setVisibility(View.GONE);
        } else if (checkedId == R.id.radio_branch) {
            viewBranch.setVisibility(View.VISIBLE);
        }
        validateForm();
    }

    private void setBranch(BranchPoint bp) {
        // A null branch is ignored, so any earlier choice stays.
        if (bp == null)
            return;
        branchPoint = bp;
        // Replaces the placeholder with the chosen branch's name and address, then re-validates
        // because delivery may now be valid.
        viewBranchCap.setVisibility(View.GONE);
        textBranchName.setVisibility(View.VISIBLE);
        textBranchAddress.setVisibility(View.VISIBLE);
        textBranchName.setText(bp.getName());
        textBranchAddress.setText(bp.getAddress());
        validateForm();
    }

    private void performCardApplicationRequest()
    {
        // Because of this guard, validateForm alone decides whether a request can be sent.
        if (continueButton.getState() != ContinueButton.STATE_ENABLED)
            return;

        // The progress dialog is shown before subscribing and is dismissed by either the success
        // callback or the error handler.
        progressDialog = DialogHelper.getProgressDialog(this, DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();

            // The subscription is stored so onDestroy can cancel it.
            cardReIssueSubscription = getRequest().subscribe(new Action1<ModulesV1_0Response>() {
                @Override
                public void call(ModulesV1_0Response response) {
                    progressDialog.dismiss();
                    handleResponse(response);
                }
            }, WebService.createErrorHandleAction(errorHandler, progressDialog));
    }

    /**
     * Package-private, so only subclasses in this package can implement it; it is subscribed once
     * per accepted click.
     */
    abstract Observable<ModulesV1_0Response> getRequest();

    private void handleResponse(ModulesV1_0Response response) {
        ResultActivity.Parameters.Builder builder = new ResultActivity.Parameters.Builder()
                .setTitle(getResultActivityTitle());

        // On success the activity finishes and the success screen opens; on failure it is not
        // finished, and the response's user message becomes the failure description.
        if (response.isSuccess()) {
            finish();
            builder.setMessage(getSuccessMessage());
            ResultActivity.startSuccess(this, builder.build(), null, null);
        } else {
            builder.setMessage(
                    getFailedMessage())
                    .setDescription(response.errorDesc.userMessage);
            ResultActivity.startFailure(this, builder.build());
        }
    }

    protected String getResultActivityTitle() {
        // Default title is the activity's own title cast to String; subclasses may override it.
        return (String)getTitle();
    }
    protected String getFailedMessage() {
        return getString(R.string.application_failed);
    }

    protected String getSuccessMessage() {
        return getString(R.string.application_success);
    }

    protected boolean isValidForm() {
        // The base rule needs only a selected source with a non-empty id; subclasses can add field
        // checks on top.
        return !TextUtils.isEmpty(getSourceID());
    }

    protected void validateForm() {
        // 1 enables continue and 0 disables it. performCardApplicationRequest acts only on 1. A
        // shown delivery choice other than home also needs a picked branch.
        boolean deliveryValid = viewDelivery.getVisibility() != View.VISIBLE
                || getDeliveryMethod() == DeliveryMethod.HOME || getBranchId() != null;
        // For example, with delivery shown, the branch radio checked and no branch picked,
        // getBranchId returns null, so deliveryValid is false and the button stays disabled even
        // with a card chosen.
        continueButton.setButtonState(isValidForm() && deliveryValid ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
    }

    protected String getBranchId() {
        // An id is returned only when home is not checked and a branch was picked, so a kept
        // branch is not reported under home delivery.
        if (radioDeliveryMethod.getCheckedRadioButtonId() != R.id.radio_home && branchPoint != null) {
            return branchPoint.getUid();
        }
        return null;
    }

    protected DeliveryMethod getDeliveryMethod() {
        // Anything other than home, including no radio checked, counts as BRANCH.
        return radioDeliveryMethod.getCheckedRadioButtonId() == R.id.radio_home ? DeliveryMethod.HOME : DeliveryMethod.BRANCH;
    }

    protected String getComment() {
        return inputComment.getEditText().getText().toString();
    }

    protected String getSourceID() {
        PaymentSourceItem item = moneySource.getSource();
        // No selected source gives a null id, which the base isValidForm and validateSourceID
        // treat as empty.
        if (item == null) {
            return null;
        }
        return item.getSourceID();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unsubscribing drops a pending response, so handleResponse does not run after the
        // activity is destroyed.
        if (cardReIssueSubscription != null) cardReIssueSubscription.unsubscribe();
    }

    protected boolean validateNotEmptyComment() {
        // Sets or clears a required-field error and reports whether any text is present;
        // whitespace counts as text because TextUtils.isEmpty checks only for null or zero length.
        if (TextUtils.isEmpty(getComment())) {
            inputComment.setError(getString(R.string.error_req_param));
            return false;
        } else {
            inputComment.setError(null);
            return true;
        }
    }


    protected boolean validateSourceID() {
        // Same check as the base isValidForm, but unaffected if a subclass overrides that method.
        return !TextUtils.isEmpty(getSourceID());
    }

}
