/*
 * Base activity for transfer screens that collects a money source, an amount with currency and
 * subclass-specific target fields, then runs a server check before handing off to a confirmation
 * screen. onCreate inflates the subclass layout and binds the shared views. Unless the session
 * blocks financial operations, it then runs init, which reads the intent extras, wires the
 * listeners and sets up the source picker. Pressing continue or the keyboard Done action validates
 * the form and asks the server for confirmation strategies. One strategy is then resolved,
 * automatically or through a dialog, and the flow routes to a template, recent, transfer or
 * repayment check. A successful check starts the activity given by getConfirmActivityClass; each
 * Rx subscription made here is collected in compositeSubscription and cancelled in onDestroy.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.response.ExternalCardTokenResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.helpers.Utils;
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountSourceListener;
import ru.garvefen.mobilebanksdk.ui.views.amount.TransferCurrencySelectionAdapter;
import ru.garvefen.mobilebanksdk.utils.StringUtils;
import ru.garvefen.mobilebanksdk.utils.TokenUserHelper;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class TransferCommonActivity extends NavigationDrawerActivity {

	/**
	 * Intent extra keys read in init; EXTRA_KEY_IS_RECENT and EXTRA_KEY_TEMPLATE are also written
	 * into the confirmation intent, so the next screen receives the same flag and template.
	 */
	public static final String EXTRA_KEY_TEMPLATE = "template";
	public static final String EXTRA_KEY_IS_EXECUTE_TEMPLATE = "executeTemplate";
	public static final String EXTRA_KEY_IS_RECENT = "IS_RECENT";
	/**
	 * Possible results of getPaymentType; TRANSFER_CREDIT makes checkAndExecute build a REPAYMENT
	 * strategies request instead of a TRANSFER one.
	 */
	public static final int TRANSFER_SIMPLE = 1;
	public static final int TRANSFER_CREDIT = 2;
	public static final int SOURCE_REQUEST = 1;
	public static final int TARGET_REQUEST = 2;

	/**
	 * Fragment tag for the confirmation-type picker shown by openSelectConfirmTypeDialog.
	 */
	private String TAG_SELECT_CONFIRMATION = "select_confirmation";	
	
	/**
	 * Shared views bound in onCreate by fixed ids. init null-checks typeIcon and typeLable, but
	 * sourceView, amountCurrency and continueButton are used without checks, so every subclass
	 * layout must provide them.
	 */
	protected MoneySourceView sourceView;
	protected ImageView typeIcon;
	protected TextView typeLable;
	protected View amountCurrencyView;
	protected AmountCurrencyEditText amountCurrency;
	protected ContinueButton continueButton;
	/**
	 * Read from EXTRA_KEY_TEMPLATE and null for a fresh transfer; the template and recent checks
	 * read its uid, and fillViewFromTemplate copies its values into the form.
	 */
	protected TransferTemplate template;
	
	
	private boolean ignoreSourceCurrency;

	/**
	 * Parameter id to value pairs copied from the template; a repeated id keeps only the last
	 * value, since map keys are unique.
	 */
	protected Map<String, String> templateParams = new HashMap<String, String>();
	/**
	 * Intent flags that, together with isParamsChanged, decide whether checkAndExecute uses the
	 * TEMPLATE or RECENT action type.
	 */
	private boolean isTemplate = false;
	private boolean isRecent = false;

	protected Capabilities capabilities = Capabilities.getInstance();


	protected CompositeSubscription compositeSubscription = new CompositeSubscription();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());

		sourceView = (MoneySourceView) findViewById(R.id.money_source);
		amountCurrencyView = findViewById(R.id.amount_currency_view);
		amountCurrency = (AmountCurrencyEditText) findViewById(R.id.amount_currency);
		continueButton = (ContinueButton) findViewById(R.id.continue_button);
		typeIcon = (ImageView) findViewById(R.id.icon);
		typeLable = (TextView) findViewById(R.id.title);

		// Finishing before init means no listeners are attached and no request can be sent from a
		// blocked session.
		if (sessionHolder.getFinancialOperationsDisabled()) {
			Utils.openFinanceOperationBlockedError(this);
			finish();
			return;
		}
		init();
	}

	protected void init() {
		if (typeIcon != null)
			typeIcon.setImageResource(getIconResourceId());
		if (typeLable != null)
			typeLable.setText(getLabelResourceId());

		// The button state is first evaluated here, before initSource assigns a source; the change
		// listener added in initSource and the call in onResume re-evaluate it later.
		template = (TransferTemplate) getIntent().getSerializableExtra(
				EXTRA_KEY_TEMPLATE);
		isTemplate = getIntent()
				.getBooleanExtra(EXTRA_KEY_IS_EXECUTE_TEMPLATE, false);
		isRecent = getIntent()
				.getBooleanExtra(EXTRA_KEY_IS_RECENT, false);
		addListeners();
		if (template != null) {
			fillViewFromTemplate();
		}
		activateButtonIfReady();
		
		initSource();
	}
	
	/**
	 * Source priority: the template's source id, wrapped in a MoneyStorage with its converted
	 * selector type, then a "source" intent extra, then the application's current storage item.
	 * Only in the last case is an AmountSourceListener attached, linking the amount view to source
	 * changes.
	 */
	private void initSource() {
		sourceView.init(this, this, getSupportedSources());
		sourceView.addOnChangeListener(source -> activateButtonIfReady());
		
		if (template != null && StringUtils.isNotBlank(template.getSourceId())) {
			sourceView.setStorage(new MoneyStorage(template.getSourceId(), template.getSourceType().toSelectorType()));
		} else {
			PaymentSourceItem sourceExtra = (PaymentSourceItem) getIntent().getSerializableExtra(
					"source");
			if (sourceExtra != null) {
				sourceView.setSource(sourceExtra);
			} else {
				// Add listener to edit source view and append source info to it
				AmountSourceListener amountSourceListener = new AmountSourceListener(amountCurrencyView, sourceView.getSource());
				sourceView.addOnChangeListener(amountSourceListener);
				sourceView.setStorage(BaseBankApplication.getCurrentMoneyStorageItem());
			}
		}	
	}

	/**
	 * Returns null while no view is bound, which makes checkFields report the form as not ready.
	 */
	protected PaymentSourceItem getSource() {
		return sourceView != null ? sourceView.getSource() : null;
	}

	

	/**
	 * checkLocalFields is evaluated last in checkFields, after source, target and amount have
	 * passed. A null getTarget keeps the continue button disabled.
	 */
	protected abstract boolean checkLocalFields();

	protected abstract int getIconResourceId();

	protected abstract int getLabelResourceId();

	protected abstract PaymentSourceItem getTarget();

	protected abstract MoneyStorageEntry getSupportedSources();

	public abstract int getContentViewId();
	
	protected abstract Class<?> getConfirmActivityClass();
	
	/**
	 * Copied into the check request and into TRANSFER and REPAYMENT strategies requests; the
	 * default is 0.
	 */
	protected int getFlags() {
		return 0;
	}

	/**
	 * Re-evaluates the button because form state may change while the screen is not in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activateButtonIfReady();
	}

	private void addListeners() {
		// Fields are validated again on click, so an outdated enabled state cannot skip
		// checkFields.
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkFields()) {
					checkAndExecute();
				}
			}
		});
		amountCurrency.addAmountErrorWatcher();
		amountCurrency.addTextChangedListener(new CommonTextWatcher());
		// The adapter lists the institute's transfer currencies and is given the source view, so
		// currency selection can take the chosen source into account.
		final TransferCurrencySelectionAdapter adapter = new TransferCurrencySelectionAdapter(
				SessionHolder.getInstance().getInstitute().getTransferCurrencies());
		adapter.setSource(sourceView);
		amountCurrency.setAdapter(adapter);
		

		amountCurrency
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int actionId,
							KeyEvent event) {
						// Returning false even after handling Done leaves the event unconsumed, so
						// the default editor action still runs.
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (TransferCommonActivity.this.checkFields()) {
								TransferCommonActivity.this
										.checkAndExecute();
							}
						}
						return handled;
					}
				});
	}

	/**
	 * Copies amount and currency, then the template's parameter list into templateParams; a null
	 * list leaves the map unchanged.
	 */
	protected void fillViewFromTemplate() {
		amountCurrency.setAmount(template.getAmount());
		amountCurrency.setSelectedCurrency(template.getCurrency());
		ignoreSourceCurrency = true;
		List<TransferParameterRecord> objParams = template.getParams();
		if (objParams != null) {
			for (TransferParameterRecord param : objParams) {
				templateParams.put(param.getId(), param.getValue());
			}
		}
	}

	/**
	 * Maps checkFields to the button state. It is called from the text watcher, the source
	 * listener and onResume, after the strategies reply and after a failed check, which also
	 * clears the progress state.
	 */
	protected void activateButtonIfReady() {
		boolean fieldsEnabled = checkFields();
		if (fieldsEnabled) {
			continueButton.setButtonState(ContinueButton.STATE_ENABLED);
		} else {
			continueButton.setButtonState(ContinueButton.STATE_DISABLED);
		}
	}

	protected boolean checkAmount() {		
		return amountCurrency.isValidValue();
	}

	/**
	 * Action type selection in order: TEMPLATE if launched to execute a template and
	 * isParamsChanged reports no change; RECENT under the same condition for a recent operation;
	 * REPAYMENT when getPaymentType is TRANSFER_CREDIT; otherwise TRANSFER. For example, if a
	 * template was opened for execution, the amount was edited and isParamsChanged returns true, a
	 * simple payment falls through to TRANSFER. Template and recent requests carry the template;
	 * the others carry the built request, subtype and flags.
	 */
	private void checkAndExecute() {

		// A source with a blank currency passes; otherwise its currency must be known to
		// Capabilities.
		if (!isValidCurrency(getSource())) {
			DialogHelper.showOkDialog(TransferCommonActivity.this, -1, R.string.error_unsupported_source_currency, null);
			return;
		}
		else {
			TransferCheckRequest operationCheckRequest = prepareTransferCheckRequest();
			executeGetConfirmationStrategiesRequest(operationCheckRequest,
					isTemplate && !TemplatesCheckExecutorAdapter.isParamsChanged(template, operationCheckRequest) ? new GetConfirmationStrategiesRequest(
							GetConfirmationStrategiesRequest.ActionType.TEMPLATE, template)
							: isRecent && !TemplatesCheckExecutorAdapter.isParamsChanged(template, operationCheckRequest) ? new GetConfirmationStrategiesRequest(
									GetConfirmationStrategiesRequest.ActionType.RECENT, template)
									: getPaymentType() == TRANSFER_CREDIT ? new GetConfirmationStrategiesRequest(
											GetConfirmationStrategiesRequest.ActionType.REPAYMENT, operationCheckRequest, getOperationSubType(), getFlags())
											: new GetConfirmationStrategiesRequest(
													GetConfirmationStrategiesRequest.ActionType.TRANSFER, operationCheckRequest, getOperationSubType(), getFlags()));
		}
	}

	/**
	 * Dereferences source without a null check; the click and Done paths reach here only after
	 * checkFields confirmed a non-null source.
	 */
	private boolean isValidCurrency(PaymentSourceItem source) {
		return StringUtils.isBlank(source.getCurrency())
				|| Capabilities.getInstance().getSupportedCurrency(source.getCurrency()) != null;
	}

	private void executeGetConfirmationStrategiesRequest(final TransferCheckRequest operationCheckRequest,
			final GetConfirmationStrategiesRequest getConfirmationStrategiesRequest) {

		// Progress state while the strategies request runs; both callbacks leave it through
		// activateButtonIfReady.
		continueButton.setButtonState(ContinueButton.STATE_PROGRESS);
		compositeSubscription.add(
				WebService.getGetConfirmationStrategiesRequest(getConfirmationStrategiesRequest)
						.subscribe(new Action1<GetConfirmationStrategiesResponse>() {
							@Override
							public void call(GetConfirmationStrategiesResponse response) {
								activateButtonIfReady();
								openSelectConfirmTypeDialog(response.confirmationStrategies, getConfirmationStrategiesRequest.actionType, operationCheckRequest);
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								activateButtonIfReady();
								errorHandler.handle(throwable);
							}
						}));
	}

	/**
	 * The number of modules matched to the strategies decides the path. With zero, the flow
	 * continues with a null confirmation strategy; with one, its type is used. With more, a dialog
	 * offers the full strategy list, and the selection continues the same flow.
	 */
	private void openSelectConfirmTypeDialog(List<ConfirmRequestDescriptor.Type> confirmationStrategies, final GetConfirmationStrategiesRequest.ActionType actionType,
											 final TransferCheckRequest operationCheckRequest) {
		List<OpConfirmationUser> opConfirmationUsers = ModulesManagerHelper.findOpConfirmationUsers(confirmationStrategies);
		if (opConfirmationUsers.isEmpty()) {
			executeOperationRequest(null, actionType, operationCheckRequest);
		} else if (opConfirmationUsers.size() == 1) {
			executeOperationRequest(opConfirmationUsers.get(0).getType(), actionType, operationCheckRequest);
		} else {
			SelectOperationConfirmationDialogFragment fragment = SelectOperationConfirmationDialogFragment.newInstance(confirmationStrategies);
			fragment.setOnConfirmationTypeSelectListener(type -> executeOperationRequest(type, actionType, operationCheckRequest));
			fragment.show(getSupportFragmentManager(), TAG_SELECT_CONFIRMATION);
		}
	}

	/**
	 * The chosen strategy is stored on the request before routing, so the template and recent
	 * checks can copy it. TRANSFER first requests an external card token for the secure params.
	 * The token is applied only when the response is non-null, the provider is allowed and there
	 * is no token error; otherwise the request goes on unchanged. concatMap then sends the
	 * transfer check with the same request object.
	 */
	private void executeOperationRequest(ConfirmRequestDescriptor.Type confirmationType, GetConfirmationStrategiesRequest.ActionType actionType,
										 final TransferCheckRequest operationCheckRequest) {

		operationCheckRequest.setConfirmationStrategy(confirmationType);

		switch (actionType) {
			case TEMPLATE:
				performCheckTemplate(operationCheckRequest);
				break;
			case RECENT:
				performCheckRecent(operationCheckRequest);
				break;
			case TRANSFER:
				compositeSubscription.add(
				WebService.getExternalCardTokenRequest(TokenUserHelper.wrapRequest(operationCheckRequest.getSecureParams()))
						.map(new Func1<ExternalCardTokenResponse, TransferCheckRequest>() {
							@Override
							public TransferCheckRequest call(ExternalCardTokenResponse tokenResponse) {
								if (tokenResponse != null && tokenResponse.getAllowTokenProvider()
										&& TextUtils.isEmpty(tokenResponse.getTokenError())) {
									operationCheckRequest.applyToken(tokenResponse.getTokenId());
								}
								return operationCheckRequest;
							}
						})
						.concatMap(request -> WebService.getTransferCheckRequest(request))
						.subscribe(new CheckTransferListener(operationCheckRequest)));

				break;
			case REPAYMENT:
				compositeSubscription.add(
						WebService.getRepaymentCheckRequest(operationCheckRequest)
								.subscribe(new CheckTransferListener(operationCheckRequest)));
				break;
		}
	}

	/**
	 * Source and secure params are set only for a non-null source, and secure params come only
	 * from complex sources. The target type is fixed to NOT_SPECIFIED. getDataParams is called
	 * twice, and params are set only when it returns non-null.
	 */
	private TransferCheckRequest prepareTransferCheckRequest() {
		TransferCheckRequest operationCheckRequest = new TransferCheckRequest();
		PaymentSourceItem sourceItem = getSource();

		if (sourceItem != null) {
			operationCheckRequest.setSource(sourceItem);
			if (sourceItem instanceof ComplexPaymentSourceItem) {
				operationCheckRequest.setSecureParams(((ComplexPaymentSourceItem)sourceItem).getValues());
			}
		}
		operationCheckRequest.setAmountMoney(amountCurrency.getMoney());
		operationCheckRequest.setFullName(getFullName());

		operationCheckRequest.setTargetType(OperationSourceType.NOT_SPECIFIED);
		if (getDataParams() != null) {
			operationCheckRequest.setParams(getDataParams());
		}
		operationCheckRequest.setFlags(getFlags());
		return operationCheckRequest;
	}

	/**
	 * Template and recent checks send only the template uid, amount, confirmation strategy and
	 * secure params. This path uses the two-argument listener, which marks the result as a
	 * template; performCheckRecent uses the three-argument one with true, leaving isTemplate
	 * false.
	 */
	private void performCheckTemplate(final TransferCheckRequest operationCheckRequest) {
		TemplatesCheckRequest templatesRequest = new TemplatesCheckRequest(template.getUid(),
				operationCheckRequest.getAmountMoney(), operationCheckRequest.getConfirmationStrategy(),
				operationCheckRequest.getSecureParams());

		compositeSubscription.add(
				WebService.getTemplatesCheckRequest(templatesRequest)
						.subscribe(new CheckTransferListener(operationCheckRequest, template.getUid())));
	}

	private void performCheckRecent(TransferCheckRequest operationCheckRequest) {
		TemplatesCheckRequest templatesRequest = new TemplatesCheckRequest(template.getUid(),
				operationCheckRequest.getAmountMoney(),
				operationCheckRequest.getConfirmationStrategy(), operationCheckRequest.getSecureParams());
		compositeSubscription.add(
				WebService.getRecentOperationsCheckRequest(templatesRequest)
						.subscribe(new CheckTransferListener(operationCheckRequest, template.getUid(), true))
		);
	}

	/**
	 * Short-circuit order means checkLocalFields runs only when source, target and amount are all
	 * valid.
	 */
	protected boolean checkFields() {
		return getSource() != null && getTarget() != null && checkAmount() && checkLocalFields();
	}

	/**
	 * Subscriber shared by every check endpoint; it holds the request, the uid and the template or
	 * recent flag, which are forwarded to the confirmation screen.
	 */
	private class CheckTransferListener extends Subscriber<CommonCheckResponse> {
		private TransferCheckRequest request;
		private boolean isTemplate = false;
		private boolean isRecent = false;
		private String uid;

		private CheckTransferListener(TransferCheckRequest request) {
			super();
			Log.d("Transfers", " CheckTransferListener");
			this.request = request;
		}

		private CheckTransferListener(TransferCheckRequest request, String uid) {
			super();
			Log.d("Transfers", " CheckTransferListener  this.isTemplate = true;");
			this.request = request;
			this.uid = uid;
			this.isTemplate = true;
		}

		private CheckTransferListener(TransferCheckRequest request, String uid, boolean isRecent) {
			super();
			Log.d("Transfers", " CheckTransferListener   this.isRecent = isRecent;");
			this.request = request;
			this.uid = uid;
			this.isRecent = isRecent;
		}

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable throwable) {
			// The button is restored and the error is passed to the error handler.
			Log.d("Transfers", " onRequestFailure");
			activateButtonIfReady();
			errorHandler.handle(throwable);
		}

		/**
		 * On success the confirmation intent carries the request, response, flags, template and
		 * subtype. Source and target are read when the reply arrives, not when the request was
		 * built. fullName is added only when non-null.
		 */
		@Override
		public void onNext(CommonCheckResponse commonCheckResponse) {
			Log.d("Transfers", "  onRequestSuccess");
			if (commonCheckResponse.isSuccess()) {
				Intent intent = new Intent(TransferCommonActivity.this,
						getConfirmActivityClass());
				intent.putExtra("request", request);
				intent.putExtra("response",
						commonCheckResponse);
				intent.putExtra("source",
						getSource());
				intent.putExtra("target",
						getTarget());
				intent.putExtra("isTemplate",
						isTemplate);
				intent.putExtra(EXTRA_KEY_IS_RECENT,
						isRecent);
				intent.putExtra(EXTRA_KEY_TEMPLATE, template);
				intent.putExtra("operation_subtype",
						getOperationSubType());
				if (getFullName() != null) {
					intent.putExtra("fullName",
							getFullName());
				}
				startActivity(intent);
			} else {
				// Re-enables the form. Only FLOW_BREAKING_BY_SERVER maps to a specific message;
				// other results pass a null message to showFullScreenError.
				activateButtonIfReady();
				String errorMessage = null;
				// 124: no active scratch card
				if (commonCheckResponse.getResult() == ErrorCode.FLOW_BREAKING_BY_SERVER) {
					errorMessage = getString(R.string.error_no_active_scratch_card);
				}
				errorHandler.showFullScreenError(
						commonCheckResponse,
						getResources().getString(R.string.transfers),
						errorMessage);
			}
		}
	}

	/**
	 * Re-evaluates the button after every amount edit, and after programmatic changes such as the
	 * template fill.
	 */
	public class CommonTextWatcher extends AfterTextChangedTextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			activateButtonIfReady();
		}
	}

	/**
	 * Default hooks for subclasses. An empty map still sets empty params, TRANSFER_SIMPLE selects
	 * the TRANSFER action, a null full name is left out of the intent, and NO_SUB_TYPE is sent as
	 * the subtype.
	 */
	protected Map<String, String> getDataParams() {
		return new HashMap<String, String>();
	}

	protected int getPaymentType() {
		return TRANSFER_SIMPLE;
	}

	protected String getFullName() {
		return null;
	}

	protected OperationsSubType getOperationSubType() {
		return OperationsSubType.NO_SUB_TYPE;
	}
	
	/**
	 * Unsubscribing cancels pending requests so their callbacks do not reach a destroyed screen;
	 * in RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes anything
	 * added to it afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		compositeSubscription.unsubscribe();
	}
}
