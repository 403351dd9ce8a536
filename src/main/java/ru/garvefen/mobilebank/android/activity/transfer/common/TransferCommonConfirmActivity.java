/*
 * Shows the confirmation screen for a transfer that has already passed a server check, then sends
 * it for execution. onCreate reads the check request, the check response and an optional template
 * from the intent, and finishes at once if any required one is absent. It fills the amount, fee
 * and parameter views, and sets up the confirmation-code layout when the check response asks for
 * one. The confirm button and the confirmation layout both lead to checkAndDoTransfer. That method
 * sends a template, recent or plain execute request, or a complete request once the server has
 * returned a transRef, and opens the result screen on success or failure.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.ResultPresenter;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.Subsidiary;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public abstract class TransferCommonConfirmActivity extends NavigationDrawerActivity {

	/**
	 * Intent extra keys that callers use to pass the transfer data into this screen.
	 */
	public static final String TARGET = "target";
	public static final String SOURCE = "source";
	public static final String REQUEST = "request";
	public static final String RESPONSE = "response";
	public static final String TEMPLATE = "template";
	public static final String IS_TEMPLATE = "isTemplate";
	public static final String IS_RECENT = "IS_RECENT";
	public static final String FULL_NAME = "fullName";
	public static final String OPERATION_SUBTYPE = "operation_subtype";

	/**
	 * Values returned by getTransferType; TRANSFER_CREDIT_CARD sends plain execution to the
	 * repayment endpoint instead of the transfer endpoint.
	 */
	public static final int TRANSFER_SIMPLE= 1;
	public static final int TRANSFER_CREDIT_CARD= 2;

	ViewGroup paramsGroup;
	protected ImageView typeIcon;
	TextView amount;
	TextView feeValue;
	ViewGroup feeGroup;
	TextView totalValue;
	ViewGroup totalGroup;
	OpConfirmationLayout confirmationLayout;
	ContinueButton confirmButton;

	protected TransferCheckRequest request;
    protected CommonCheckResponse response;
    protected TransferTemplate template;
    protected List<TransferParams.Param> params;
    protected boolean isTemplate;
	protected boolean isRecent;
	/**
	 * Stays null until an execute reply demands confirmation; once set, the next submit sends a
	 * complete request with this reference instead of executing again.
	 */
	protected String transRef;
	private ConfirmRequestDescriptor confirmRequestDescriptor;
	private boolean isConfirmRequired;

	public abstract int getContentViewId();

	protected abstract int getIconResourceId();
	protected abstract void initAdditionalView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getContentViewId());

		typeIcon = findViewById(R.id.icon);
		amount = findViewById(R.id.text_amount);
		feeValue = findViewById(R.id.text_fee);
		feeGroup = findViewById(R.id.view_fee);
		totalValue = findViewById(R.id.text_amount_total);
		totalGroup = findViewById(R.id.view_amount_total);
		confirmationLayout = findViewById(R.id.confirmation_view);
		paramsGroup = findViewById(R.id.params_group);
		confirmButton = findViewById(R.id.confirm_button);
		// Subclasses hook in here after the shared views are bound but before the intent is read.
		initAdditionalView();
		// Some layouts have no icon view, so the icon is set only when one was found.
		if (typeIcon != null) {
			typeIcon.setImageResource(getIconResourceId());
		}

		final Intent intent = getIntent();

		request = (TransferCheckRequest) intent.getSerializableExtra(REQUEST);
		response = (CommonCheckResponse) intent.getSerializableExtra(RESPONSE);
		template = (TransferTemplate) intent.getSerializableExtra(TEMPLATE);
		isTemplate = intent.getBooleanExtra(IS_TEMPLATE, false);
		isRecent = intent.getBooleanExtra(IS_RECENT, false);

		// A check request and a check response are always required, and recent or template mode
		// also needs the template for its uid; without them the screen closes before any view is
		// filled.
		if(request == null || response == null
				|| (isRecent || isTemplate)&& template == null)
		{
			finish();
			return;
		}

		isConfirmRequired = response.isConfirmationRequired();
		if(isConfirmRequired) {
			confirmRequestDescriptor = response.getConfirmReq();
		}

		fillViews();
		activateButtonIfReady();
	}

	/**
	 * Each entry inflates one row and inserts it at index 0, so rows appear in reverse of the
	 * map's iteration order. A "subsidiary" key shows a localized caption, and its value is
	 * resolved asynchronously.
	 */
	protected void fillParameters(Map<String, String> params){
		for (Map.Entry<String, String> param : params.entrySet()) {
			final View view = LayoutInflater.from(this).inflate(R.layout.parameter_confirm, null);
			final TextView name = view.findViewById(R.id.param_name);
			final TextView value = view.findViewById(R.id.param_value);
			if (param.getKey().equals("subsidiary")){
				initSubParameters(param, view, name, value);
			} else {
				name.setText(param.getKey());
				value.setText(param.getValue());
			}
			paramsGroup.addView(view, 0);
		}
	}

	/**
	 * Fetches the subsidiary list and shows the name whose code equals the parameter value. If
	 * nothing matches, the value text is left unset; if several match, the last one wins. The
	 * loader is hidden on both the reply path and the error path.
	 */
	private void initSubParameters(final Map.Entry<String, String> param
			, View view, TextView name, TextView value) {
		name.setText(R.string.filial);
		final View loader = view.findViewById(R.id.loader);
		loader.setVisibility(View.VISIBLE);
		addSubscription(WebService.getSubsidiariesRequest().subscribe(new Action1<SubsidiariesResponse>() {
			@Override
			public void call(SubsidiariesResponse response) {
				loader.setVisibility(View.GONE);
				if (response.isSuccess()) {
					List<Subsidiary> subsidiaries = response.getSubsidiaries();
					if (!subsidiaries.isEmpty()) {
						for (Subsidiary subsidiary : subsidiaries) {
							if (subsidiary.getCode().equals(param.getValue())){
								value.setText(subsidiary.getName());
							}
						}
					}
				} else {
					errorHandler.handle(response);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				loader.setVisibility(View.GONE);
				errorHandler.handle(e);
			}
		}));
	}

	/**
	 * The button is disabled only when a confirmation code is required and the layout reports it
	 * as invalid; in every other case it is enabled.
	 */
	protected void activateButtonIfReady() {
		if (isConfirmRequired && !confirmationLayout.isValid()) {
			confirmButton.setButtonState(ContinueButton.STATE_DISABLED);
		} else {
			confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
		}
	}

	private void fillViews() {
		fillAmountGroup();
		fillConfirmationView();
		fillParameters(request.getParams());

		confirmButton.setOnClickListener(view -> checkAndDoTransfer());

	}

	/**
	 * The total is amount plus fee, for example 1000 with a fee of 15 giving 1015. It is hidden
	 * when the amount's currency differs from the fee currency in the response, because the sum
	 * would then mix currencies.
	 */
	private void fillAmountGroup() {
		final BigDecimal fee = response.getFee();
		amount.setText(CurrencyFormatFactory.getInstance().format(request.getAmountMoney()));
		feeValue.setText(CurrencyFormatFactory.getInstance().format(fee, response.getCurrency()));
		totalValue.setText(CurrencyFormatFactory.getInstance().format(
				request.getAmountMoney()
						.add(fee)));

		if(!request.getAmountMoney().getCurrencyCode().equals(response.getCurrency())){
			totalGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless confirmation is required. This method is also called again after an
	 * execute reply asks for confirmation; the first callback submits the transfer and the second
	 * re-evaluates the button.
	 */
	private void fillConfirmationView() {
		if (isConfirmRequired) {
			confirmationLayout.initConfirmation(
					confirmRequestDescriptor,
					response.getTransRef(),
					TransferCommonConfirmActivity.this);

			confirmationLayout.setActions(
					new Callback() {
						@Override
						public void action() {
							checkAndDoTransfer();
						}
					},
					new Callback() {
						@Override
						public void action() {
							activateButtonIfReady();
						}
					}
			);
		}
	}

	/**
	 * Moving the button to STATE_PROGRESS before sending means a second tap sees a non-enabled
	 * state and is ignored, which prevents duplicate submissions.
	 */
	private void checkAndDoTransfer() {
		if (isConfirmRequired && !confirmationLayout.isValid()) {
			return;
		}
		if (confirmButton.getState() == ContinueButton.STATE_ENABLED) {
			confirmButton.setButtonState(ContinueButton.STATE_PROGRESS);

			performExecuteRequest();
		}
	}

	/**
	 * The request is chosen in this order: complete when transRef is known, then template, then
	 * recent, then a plain transfer or repayment based on getTransferType.
	 */
	private void performExecuteRequest() {
		if(transRef != null){
			performCompleteRequest();
			return;
		}
		Observable<CommonExecuteResponse> observable;
		if (isTemplate) {
			observable = WebService.getTemplatesExecRequest(prepareTemplateExecuteRequest());
		} else if (isRecent) {
			observable = WebService.getRecentOperationsExecRequest(prepareRecentExecuteRequest());
		} else {
			final TransferExecuteRequest request = prepareTransferExecuteRequest();
			observable = getTransferType() == TRANSFER_CREDIT_CARD ? WebService.getRepaymentExecRequest(request) :
					WebService.getTransferExecRequest(request);
		}
			observable.subscribe(new Action1<CommonExecuteResponse>() {
				@Override
				public void call(CommonExecuteResponse response) {
					// The button is disabled first and re-enabled only on a failed reply, so it
					// stays disabled while the success screen opens.
					confirmButton.setButtonState(ContinueButton.STATE_DISABLED);
					// Logs an analytics event whose Success attribute is the string "true" or
					// "false".
					Answers.getInstance().logCustom(new CustomEvent("Executed transfer")
							.putCustomAttribute("Success", Boolean.valueOf(response.isSuccess()).toString()));
					if (response.isSuccess()) {
						success(response);
					} else {
						confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
						// The server wants a confirmation code at execution time. The confirmation
						// layout is shown, the button is disabled until the code is valid, and
						// transRef is stored so that the next submit completes the operation.
						if (response.getResult() == ErrorCode.TRANSACTION_CONFIRM_REQUIRED) {
                            confirmRequestDescriptor = response.getConfirmReq();
                            isConfirmRequired = true;
                            fillConfirmationView();
                            activateButtonIfReady();
                            transRef = response.getTransRef();
                        } else if (response.getResult() == ErrorCode.INVALID_CONFIRMATION_CODE) {
                            errorHandler.handle(response, StringUtils.getString(TransferCommonConfirmActivity.this,
                            		confirmationLayout.getErrorMessage()));
                        } else if(response.getResult() == ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS){
                        	errorHandler.handle(response,
									getString(R.string.error_many_confirmation_attempts));
						} else if(response.getResult() == ErrorCode.FLOW_BREAKING_BY_SERVER){
                            errorHandler.handle(response,
									getString(R.string.error_no_active_scratch_card));
                        } else if (StringUtils.isNotBlank(response.getDescription())) {
							failure(response);
						} else {
                            errorHandler.handle(response);
                        }
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable e) {
					confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
					errorHandler.handle(e);
				}
			});
	}

	/**
	 * Sends only the stored transRef and, when required, the confirmation value. A non-empty
	 * description opens the failure screen, and otherwise the generic error handler is used.
	 */
	private void performCompleteRequest() {
		WebService.getTransfersCompleteRequest(prepareCompleteRequest()).
				subscribe(new Action1<OperationCompleteResponse>()
				{
					@Override
					public void call(final OperationCompleteResponse response)
					{
						confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
						if (response.isSuccess())
						{
							success(response);
						}
						else if (response.getDescription() != null && !response.getDescription().isEmpty())
						{
							failure(response);
						}
						else
						{
							errorHandler.handle(response);
						}
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(final Throwable e)
					{
						errorHandler.handle(e);
						confirmButton.setButtonState(ContinueButton.STATE_ENABLED);
					}
				});
	}

	/**
	 * Copies the checked request's fields into a new execute request and takes transRef from the
	 * check response. The full name is copied only when present, and the confirmation value only
	 * when it is required.
	 */
	private TransferExecuteRequest prepareTransferExecuteRequest() {
		TransferExecuteRequest request = new TransferExecuteRequest();
		request.setAmountMoney(this.request.getAmountMoney());
		request.setSourceId(this.request.getSourceId());
		request.setSourceType(this.request.getSourceType());
		request.setSecureParams(this.request.getSecureParams());
		request.setTargetId(this.request.getTargetId());
		request.setTargetType(this.request.getTargetType());
		request.setTransRef(response.getTransRef());
		if (this.request.getFullName() != null) {
            request.setFullName(this.request.getFullName());
        }
		request.setParams(this.request.getParams());
		request.setFlags(this.request.getFlags());

		if (isConfirmRequired) {
			request.setConfirmVal(confirmationLayout.getConfirmVal().getProcessedValue());
		}
        // Uses the OPERATION_SUBTYPE intent extra, which is null when the caller did not pass one.
        request.setOperationSubtype((OperationsSubType) getIntent().getSerializableExtra(OPERATION_SUBTYPE));
		return request;
	}

	/**
	 * Recent operations execute by template uid plus the amount, the check transRef and the secure
	 * parameters, not by copying source and target fields.
	 */
	private RecentExecuteRequest prepareRecentExecuteRequest(){
		final RecentExecuteRequest request = new RecentExecuteRequest(
				template.getUid(),
				this.request.getAmountMoney(),
				response.getTransRef(),
                this.request.getSecureParams());

		if (isConfirmRequired) {
			request.confirmVal = confirmationLayout.getConfirmVal().getProcessedValue();
		}

		return request;
	}

	private RecentExecuteRequest prepareTemplateExecuteRequest(){
		final RecentExecuteRequest request = new RecentExecuteRequest(
				template.getUid(),
				this.request.getAmountMoney(),
				response.getTransRef(),
				this.request.getSecureParams());

		if (isConfirmRequired) {
			request.confirmVal = confirmationLayout.getConfirmVal().getProcessedValue();
		}

		return request;
	}

	/**
	 * Uses the transRef stored from the execute reply, not the one from the check response.
	 */
	private OperationCompleteRequest prepareCompleteRequest()
	{
		final OperationCompleteRequest request = new OperationCompleteRequest();
		request.setTransRef(transRef);

		if (isConfirmRequired) {
			request.setConfirmVal(confirmationLayout.getConfirmVal().getProcessedValue());
		}

		return request;
	}

	/**
	 * Subclasses override this to return TRANSFER_CREDIT_CARD when execution should go to the
	 * repayment endpoint.
	 */
	protected int getTransferType(){
		return TRANSFER_SIMPLE;
	}

	/**
	 * A null or empty auth id gives an empty description, so the result screen shows no auth line.
	 */
	private String formatAuthId(String authId) {
		if (authId == null || authId.isEmpty()) {
			return "";
		}
		return String.format(getString(R.string.authid_is), authId);
	}

	/**
	 * Removes the cache entries for the source and, if one exists, the target, keyed by id and
	 * type. It then opens the success screen with the fee from the check response and closes this
	 * screen.
	 */
	private void success(OperationCompleteResponse response) {
		Cache.remove(request.getSourceId(), request.getSourceType());
		if (request.getTargetId() != null) {
			Cache.remove(request.getTargetId(), request.getTargetType());
		}

		final ResultActivity.Parameters resultParam = new ResultActivity.Parameters.Builder()
				.setTitle(getString(R.string.transfers))
				.setMessage(getString(R.string.transfer_success))
				.setDescription(formatAuthId(response.getAuthid()))
				.build();
		final ResultPresenter.OperationParams operationParams =
				new ResultPresenter.OperationParams(
						response.getRecentOpId(),
						null,
						this.response.getFee(),
						null,
						response.isSaveTemplateAllowed());

		final ResultPresenter.BindCardParameters bindCard;
		// Card-binding data is passed only when secure parameters exist, using the value stored
		// under the "cardNumber" key.
		if (request.getSecureParams() != null) {
			bindCard = new ResultPresenter.BindCardParameters(
					response.getTransRef(),
					request.getSecureParams().get("cardNumber"));
		} else {
			bindCard = null;
		}

		ResultActivity.startSuccess(this, resultParam, operationParams, bindCard);
		finish();
	}

	/**
	 * Opens the failure screen with the server's description and closes this screen, so the user
	 * cannot resubmit from here.
	 */
	private void failure(OperationCompleteResponse response)
	{
		final ResultActivity.Parameters resultParam = new ResultActivity.Parameters.Builder()
				.setTitle(getString(R.string.transfers))
				.setMessage(getString(R.string.transfer_failed))
				.setDescription(response.getDescription())
				.build();

		ResultActivity.startFailure(this, resultParam);
		finish();
	}
}
