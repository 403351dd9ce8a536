/*
 * Shows a checked payment for confirmation and then executes it. newInstance packs the earlier
 * check request and response, the template, the display outputs, the money source and two flags
 * into arguments. onCreateView unpacks them, and onViewCreated fills the views from them. A button
 * click or the confirmation layout's action runs checkAndDoPayment, which sends one of three
 * execute requests chosen by isRecent and isTemplate. The response then opens a result screen,
 * reports an error, or starts the secure screen, whose result feeds a matching complete request.
 * The transRef from the check response goes into each request built here, and executeResponse must
 * be set before a complete response is handled.
 */
package ru.garvefen.module.components.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.ResultPresenter;
import ru.garvefen.mobilebanksdk.activity.Secure3dActivity;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.D3SReq;
import ru.garvefen.mobilebanksdk.dto.item.OperationDynamicParameter;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.mobilebanksdk.utils.FragmentExtKt;
import ru.garvefen.mobilebanksdk.utils.StringUtils;
import ru.garvefen.module.components.R;

/**
 * Fragment shows payment template and price details.
 * Also it can execute template payment on user confirm.
 */
public class PaymentConfirmFragment extends CommonMBFragment {

    /**
     * Request code for the secure screen; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_3DS = 19;
    /**
     * Bundle keys are shared by newInstance, which writes them, and by onCreateView and
     * fillPaymentSource, which read them; changing a key on one side only loses that argument.
     */
    public static final String CHECK_REQUEST = "request";
    public static final String CHECK_RESPONSE = "response";
    public static final String TEMPLATE = "template";
    public static final String USER_REPRESENTATION_PARAMS_VALUE = "user_representation_params_value";
    public static final String SOURCE = "source";
    private static final String ISTEMPLATE = "isTemplate";
    public static final String IS_RECENT = "isRecent";

    private ImageView paymentIcon;
    private TextView paymentName;
    private TextView paymentComment;
    private TextView amount;
    private TextView feeValue;
    private ViewGroup feeGroup;
    private ViewGroup totalGroup;
    private TextView totalValue;
    private MoneySourceView sourceView;
    private ViewGroup paramsGroup;
    /**
     * Check request and response from the preceding step, restored from arguments; the amounts,
     * source, params and transRef of every execute or complete request come from them.
     */
    private PaymentCheckRequest checkRequest;
    private PaymentCheckResponse checkResponse;
    private PaymentTemplate paymentTemplate;
    private List<Output> userRepresentationParamsValue;
    private ContinueButton confirmButton;
    /**
     * Set by processExecutePaymentResponse in every branch, including the one that opens the
     * secure screen; the complete-request success path reads its details.
     */
    private CommonExecuteResponse executeResponse;

    /**
     * Assigned only when the check response requires confirmation; otherwise it stays null and is
     * read by nothing.
     */
    private ConfirmRequestDescriptor confirmRequestDescriptor;
    private OpConfirmationLayout confirmationLayout;
    /**
     * Decides both whether the confirmation layout is initialised and whether confirmVal is put
     * into each outgoing request.
     */
    private boolean isConfirmRequired;
    /**
     * isRecent takes precedence over isTemplate when choosing endpoints; if both are false, the
     * plain payment endpoints are used.
     */
    private boolean isTemplate;
    private boolean isRecent;

    private ImageWebService imageWebService = new ImageWebService();

    /**
     * The flags are stored with putSerializable as boxed Booleans, and getBoolean reads them back
     * under the same keys. The list is cast to Serializable, so a non-null list whose class is not
     * serializable throws ClassCastException here.
     */
    public static PaymentConfirmFragment newInstance(PaymentCheckResponse checkResponse,
                                                     PaymentCheckRequest checkRequest,
                                                     PaymentTemplate paymentTemplate,
                                                     List<Output> userRepresentationParamsValue,
                                                     PaymentSourceItem paymentSourceItem,
                                                     boolean isTemplate,
                                                     boolean isRecent) {
        PaymentConfirmFragment fragment = new PaymentConfirmFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHECK_RESPONSE, checkResponse);
        args.putSerializable(CHECK_REQUEST, checkRequest);
        args.putSerializable(TEMPLATE, paymentTemplate);
        args.putSerializable(USER_REPRESENTATION_PARAMS_VALUE, (Serializable) userRepresentationParamsValue);
        args.putSerializable(SOURCE, paymentSourceItem);
        args.putSerializable(ISTEMPLATE, isTemplate);
        args.putSerializable(IS_RECENT, isRecent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.payment_confirm_layout, null);

        paymentIcon = view.findViewById(R.id.icon);
        paymentName = view.findViewById(R.id.title);
        paymentComment = view.findViewById(R.id.description);
        sourceView = view.findViewById(R.id.money_source);
        paramsGroup = view.findViewById(R.id.params_group);
        amount = view.findViewById(R.id.text_amount);
        feeValue = view.findViewById(R.id.text_fee);
        feeGroup = view.findViewById(R.id.view_fee);
        totalGroup = view.findViewById(R.id.view_amount_total);
        totalValue = view.findViewById(R.id.text_amount_total);
        confirmationLayout = view.findViewById(R.id.confirmation_view);
        confirmButton = view.findViewById(R.id.confirm_button);

        // Arguments are read here, before onViewCreated calls fillViews, which depends on these
        // fields.
        checkRequest = (PaymentCheckRequest) FragmentExtKt.argument(this, CHECK_REQUEST);
        checkResponse = (PaymentCheckResponse) FragmentExtKt.argument(this, CHECK_RESPONSE);
        paymentTemplate = (PaymentTemplate) FragmentExtKt.argument(this, TEMPLATE);
        userRepresentationParamsValue = (List<Output>) FragmentExtKt.argument(this, USER_REPRESENTATION_PARAMS_VALUE);

        // Dereferences checkResponse directly, so the response argument must be present.
        isConfirmRequired = checkResponse.isConfirmationRequired();

        if (isConfirmRequired) {
            confirmRequestDescriptor = checkResponse.getConfirmReq();
        }
        // Defaults to false when the key is absent, which selects the plain payment path.
        isTemplate = getArguments().getBoolean(ISTEMPLATE, false);
        isRecent = getArguments().getBoolean(IS_RECENT, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is switched to the confirm title here and set back to the payments title in
        // onPause.
        getActivity().setTitle(R.string.payment_confirm_layout);
        fillViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().setTitle(R.string.payments);
    }

    /**
     * Order matters for paramsGroup: user outputs, then visible dynamic parameters, then
     * check-response details are appended in that sequence. The click listener is attached last,
     * after fillConfirmationView has set the initial button state.
     */
    private void fillViews() {
        fillPaymentIcon();
        fillParams();
        fillDynamicParams();
        fillDetails();
        fillPaymentInfo();
        fillAmountGroup();
        fillPaymentSource();
        fillConfirmationView();
        confirmButton.setOnClickListener(new ConfirmOnClickListener());
    }

    private void fillPaymentInfo() {
        if (paymentName != null) {
            // Falls back from the template name to the provider name, and from the description to
            // the category name.
            paymentName.setText(paymentTemplate.getName() != null ? paymentTemplate.getName() : paymentTemplate.getProviderName());
        }

        if (paymentComment != null) {
            paymentComment.setText(paymentTemplate.getDescription() != null ? paymentTemplate.getDescription() : paymentTemplate.getCategoryName());
        }
    }

    private void fillConfirmationView() {
        // When confirmation is required, the first callback starts the payment directly and the
        // second keeps the button enabled only while the layout's input is valid; otherwise the
        // button is enabled at once.
        if (isConfirmRequired) {
            confirmationLayout.initConfirmation(confirmRequestDescriptor, checkResponse.getTransRef(), this);
            confirmationLayout.setActions(this::checkAndDoPayment,
                    () -> confirmButton.setButtonState(confirmationLayout.isValid() ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED)
            );
        } else {
            confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
        }
    }

    private void fillAmountGroup() {
        // The amount and total use the request's money value, while the fee is formatted in the
        // response currency. For example, an amount of 100 and a fee of 2 give a total of 102 in
        // the request's currency. The total row is hidden when the two currency codes differ,
        // because the sum would then mix two currencies.
        BigDecimal fee = checkResponse.getFee();
        amount.setText(CurrencyFormatFactory.getInstance().format(checkRequest.getAmountMoney()));
        feeValue.setText(CurrencyFormatFactory.getInstance().format(fee, checkResponse.getCurrency()));
        totalValue.setText(CurrencyFormatFactory.getInstance().format(checkRequest.getAmountMoney().add(fee)));
        if (!checkRequest.getAmountMoney().getCurrencyCode().equals(checkResponse.getCurrency())) {
            totalGroup.setVisibility(View.GONE);
        }
    }

    private void fillPaymentIcon() {
        // Embedded image bytes take priority over the URL. If the bytes cannot be decoded, the
        // icon is shrunk to 0x0 with RelativeLayout params. With no bytes and a null or empty URL,
        // the icon keeps its layout default.
        if (paymentIcon == null) return;
        byte[] bitmapData = paymentTemplate.getImageBinary();
        if (bitmapData != null) {
            Bitmap img = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            if (img != null) {
                paymentIcon.setImageDrawable(new BitmapDrawable(Resources.getSystem(), img));
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
                paymentIcon.setLayoutParams(layoutParams);
            }
        } else {
            String imageUrl = paymentTemplate.getImage();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                imageWebService.loadImage(paymentIcon, imageUrl, ImageType.Image);
            }
        }
    }

    private void fillPaymentSource() {
        // The source is read from the arguments on each call rather than cached in a field.
        sourceView.setSource((PaymentSourceItem) this.getArguments().getSerializable(SOURCE));
    }

    private void fillParams() {
        Context context = getContext();
        // Skipped when there is no context or no outputs were passed; any output for which the
        // factory returns null is dropped.
        if (context != null && userRepresentationParamsValue != null) {
            OutputFactory outputFactory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());
            for (Output input : userRepresentationParamsValue) {
                View view = outputFactory.create(context, input, null);
                if (view != null) {
                    paramsGroup.addView(view);
                }
            }
        }
    }

    private void fillDynamicParams() {
        // Only visible parameters are displayed, while getDynamicParameters sends every parameter,
        // hidden ones included.
        if (checkResponse.getDynamicParameters() != null) {
            for (OperationDynamicParameter dynamicParameter : checkResponse.getDynamicParameters()) {
                if (dynamicParameter.isVisible()) {
                    addConfirmParameter(dynamicParameter.getLabel(), dynamicParameter.getValue());
                }
            }
        }
    }

    // details
    private void fillDetails() {
        Context context = getContext();
        // Uses the same factory as fillParams, so check details render like the user outputs and
        // are appended after them.
        if (context != null && checkResponse.getDetails() != null) {
            OutputFactory outputFactory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());
            for (Output output : checkResponse.getDetails()) {
                View view = outputFactory.create(context, output, null);
                if (view != null) {
                    paramsGroup.addView(view);
                }
            }
        }
    }

    /**
     * Inflates one name/value row per parameter and appends it to paramsGroup.
     */
    private void addConfirmParameter(String name, String value) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.parameter_confirm, null);
        TextView nameView = layout.findViewById(R.id.param_name);
        TextView valueView = layout.findViewById(R.id.param_value);
        nameView.setText(name);
        valueView.setText(value);
        paramsGroup.addView(layout);
    }

    private void success(final String description,
                         final String recentOpId,
                         final BigDecimal fee,
                         final List<Output> details,
                         final boolean saveTemplateAllowed) {
        // Removes the cache entry keyed by the charged source's id and type before leaving the
        // screen.
        Cache.remove(checkRequest.getSourceId(), checkRequest.getSourceType());
        ResultActivity.Parameters parameters = new ResultActivity.Parameters.Builder()
                .setTitle(getString(R.string.payments))
                .setMessage(getString(R.string.payment_success))
                .setDescription(description)
                .build();

        // Card binding data is passed only when the secure params hold a card-number entry.
        ResultPresenter.BindCardParameters bindCardParameters =
                checkRequest.getSecureParams() == null || checkRequest.getSecureParams().get("obfuscatedCardNumber") == null ? null :
                        new ResultPresenter.BindCardParameters(checkResponse.getTransRef(),
                                checkRequest.getSecureParams().get("obfuscatedCardNumber"),
                                checkRequest.getSecureParams().get("cardTokenId"));

        // Pops the top back-stack entry before starting the result activity.
        getFragmentManager().popBackStack();
        ResultActivity.startSuccess(getContext(), parameters,
                new ResultPresenter.OperationParams(recentOpId, null, fee, details, saveTemplateAllowed),
                bindCardParameters);
    }

    /**
     * Called only when the response has a non-empty description, which becomes the result text;
     * other failures go to errorHandler instead.
     */
    private <T extends MainResponse> void failure(final T response) {
        ResultActivity.Parameters parameters = new ResultActivity.Parameters.Builder()
                .setTitle(getString(R.string.payments))
                .setMessage(getString(R.string.payment_failed))
                .setDescription((response).getDescription())
                .build();

        getFragmentManager().popBackStack();
        ResultActivity.startFailure(getContext(), parameters);
    }

    /**
     * Returns an empty string for a null or empty id; otherwise it inserts the id into the
     * authid_is format string.
     */
    private String formatAuthId(String authId) {
        if (authId == null || authId.isEmpty()) {
            return "";
        }
        return String.format(getString(R.string.authid_is), authId);
    }

    /**
     * When isRecent is set, the recent-operations exec request is used; otherwise isTemplate
     * selects the template request. Both send the same RecentExecuteRequest, and a plain payment
     * sends a PaymentExecuteRequest. Both callbacks return early once the fragment is no longer
     * added, so no views or strings are touched after detach. On error the button is re-enabled so
     * the user can retry.
     */
    private void performExecutePayment() {
        addSubscription((isRecent ? WebService.getRecentOperationsExecRequest(prepareRecentExecuteRequest())
                : isTemplate ? WebService.getTemplatesExecRequest(prepareRecentExecuteRequest())
                : WebService.getPaymentExecRequest(preparePaymentExecuteRequest()))
                .subscribe(executePaymentResponse -> {
                    if (!isAdded()) return;
                    processExecutePaymentResponse(executePaymentResponse);
                }, throwable -> {
                    if (!isAdded()) {
                        return;
                    }
                    confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
                    errorHandler.handle(throwable);
                }));

    }

    private void processExecutePaymentResponse(CommonExecuteResponse executePaymentResponse) {
        // Stored before branching so that a later complete request can reuse its details; the
        // button leaves the progress state in every branch.
        executeResponse = executePaymentResponse;
        confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
        // The custom analytics event records only the success flag, as a string.
        Answers.getInstance().logCustom(new CustomEvent("Executed payment").putCustomAttribute("Success", String.valueOf(executePaymentResponse.isSuccess())));
        if (executePaymentResponse.isSuccess()) {
            success(executePaymentResponse.getDescription(), executePaymentResponse.getRecentOpId(),
                    executePaymentResponse.getFee(), executePaymentResponse.getDetails(), executePaymentResponse.isSaveTemplateAllowed());
        } else {
            // The three named error codes get fixed messages, and result 129 starts the secure
            // screen with the response's D3SReq. A failure with a non-blank description opens the
            // failure result screen, and anything else goes to the generic handler.
            if (executePaymentResponse.getResult() == ErrorCode.INVALID_CONFIRMATION_CODE) {
                errorHandler.handle(executePaymentResponse, StringUtils.getString(getContext(), confirmationLayout.getErrorMessage()));
            } else if (executePaymentResponse.getResult() == ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS) {
                errorHandler.handle(executePaymentResponse, getString(R.string.error_many_confirmation_attempts));
            } else if (executePaymentResponse.getResult() == ErrorCode.FLOW_BREAKING_BY_SERVER) {
                errorHandler.handle(executePaymentResponse, getString(R.string.error_no_active_scratch_card));
            } else if (executePaymentResponse.getResult() == 129) {
                open3DS(executePaymentResponse.getD3SReq());
            } else if (StringUtils.isNotBlank(executePaymentResponse.getDescription())) {
                failure(executePaymentResponse);
            } else {
                errorHandler.handle(executePaymentResponse);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for REQUEST_CODE_3DS that carries data; the md and pares
        // extras are passed unchanged into the complete request. Cancelled or other results do
        // nothing.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_3DS == requestCode && data != null) {
            String md = data.getStringExtra("md");
            String pares = data.getStringExtra("pares");
            performCompleteRequest(md, pares);
        }
    }

    private void open3DS(D3SReq d3SReq) {
        Secure3dActivity.startForResult(this, REQUEST_CODE_3DS, d3SReq);
    }

    private void performCompleteRequest(String md, String pares) {
        // The progress dialog covers the complete request and is dismissed in both the success and
        // error callbacks.
        final ProgressDialog progressDialog = DialogHelper.getProgressDialog(getActivity());
        progressDialog.show();

        addSubscription((isRecent ? WebService.getRecentCompleteRequest(prepareCompleteRequest(md, pares))
                : isTemplate ? WebService.getTemplateCompleteRequest(prepareCompleteRequest(md, pares))
                : WebService.getPaymentCompleteRequest(prepareCompleteRequest(md, pares)))
                .subscribe(completeResponse -> {
                    progressDialog.dismiss();
                    if (completeResponse.isSuccess()) {
                        // The fee here comes from the check response and the details from the
                        // stored execute response, while the description is the formatted auth id.
                        success(formatAuthId(completeResponse.getAuthid()),
                                completeResponse.getRecentOpId(),
                                checkResponse.getFee(), executeResponse.getDetails(), completeResponse.isSaveTemplateAllowed());
                    } else {
                        // A non-empty description opens the failure screen; otherwise the generic
                        // error handler runs.
                        if (completeResponse.getDescription() != null && !completeResponse.getDescription().isEmpty()) {
                            failure(completeResponse);
                        } else {
                            errorHandler.handle(completeResponse);
                        }
                    }
                }, throwable -> {
                    progressDialog.dismiss();
                    errorHandler.handle(throwable);
                }));
    }

    /**
     * Copies pid, amount, source, params and secure params from the check request, while transRef
     * ties this execution to the earlier check; confirmVal is added only when confirmation is
     * required.
     */
    private PaymentExecuteRequest preparePaymentExecuteRequest() {
        PaymentExecuteRequest request = new PaymentExecuteRequest();
        request.setPid(checkRequest.getPid());
        request.setAmountMoney(checkRequest.getAmountMoney());
        request.setSourceId(checkRequest.getSourceId());
        request.setSourceType(checkRequest.getSourceType());
        request.setParams(checkRequest.getParams());
        request.setDynamicParameters(getDynamicParameters());
        request.setTransRef(checkResponse.getTransRef());
        // set confirmation
        if (isConfirmRequired) {
            request.setConfirmVal(confirmationLayout.getConfirmVal().getProcessedValue());
        }
        request.setSecureParams(checkRequest.getSecureParams());
        return request;
    }

    /**
     * Sends the secure screen's md and pares with the same transRef; when confirmation is
     * required, confirmVal is read again from the layout's current value.
     */
    private OperationCompleteRequest prepareCompleteRequest(String md, String pares) {
        OperationCompleteRequest request = new OperationCompleteRequest();
        request.setMd(md);
        request.setPaRes(pares);
        request.setTransRef(checkResponse.getTransRef());
        // set confirmation
        if (isConfirmRequired) {
            request.setConfirmVal(confirmationLayout.getConfirmVal().getProcessedValue());
        }
        return request;
    }

    /**
     * Returns null rather than an empty map when the check response has no parameters. Keys are
     * parameter ids, and a repeated id keeps its last value; for example, ids a and b with values
     * 1 and 2 give {a=1, b=2}.
     */
    private Map<String, String> getDynamicParameters() {
        if (checkResponse.getDynamicParameters() == null) {
            return null;
        }
        Map<String, String> dynamicParamsRequest = new HashMap<>();
        for (OperationDynamicParameter parameter : checkResponse.getDynamicParameters()) {
            dynamicParamsRequest.put(parameter.getId(), parameter.getValue());
        }
        return dynamicParamsRequest;
    }

    private RecentExecuteRequest prepareRecentExecuteRequest() {
        // Identifies the operation by the template uid instead of pid and params; the same request
        // serves both the recent and the template endpoints.
        RecentExecuteRequest recentExecuteRequest = new RecentExecuteRequest(paymentTemplate.getUid(),
                checkRequest.getAmountMoney(), checkResponse.getTransRef(), checkRequest.getSecureParams());

        recentExecuteRequest.dynamicParameters = getDynamicParameters();

        if (isConfirmRequired) {
            recentExecuteRequest.confirmVal = confirmationLayout.getConfirmVal().getProcessedValue();
        }

        return recentExecuteRequest;
    }

    /**
     * Reached from both the button click and the confirmation layout's action. It stops on invalid
     * confirmation input or when the button is not enabled; because the state switches to progress
     * before the request starts, a second tap cannot send a second request.
     */
    private void checkAndDoPayment() {
        Log.d("PaymentsConfirm", "checkAndDoPayment");
        if (isConfirmRequired && !confirmationLayout.isValid()) return;
        if (confirmButton.getState() != ContinueButton.STATE_ENABLED) return;
        confirmButton.setButtonState(ContinueButton.STATE_PROGRESS);
        performExecutePayment();
    }

    /**
     * Delegates to checkAndDoPayment, so clicks pass through the same guards as the confirmation
     * action.
     */
    private class ConfirmOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            checkAndDoPayment();
        }
    }

}
