/*
 * Drives the check step of a money operation. When the view is created, it hands the check data to
 * the view and fills the parameter inputs, pre-seeded from a transfer template if there is one.
 * execute first asks the adapter for confirmation strategies, then sends the check request with
 * the chosen strategy. The strategy is used automatically, or picked in a view dialog that calls
 * back into continueCheck. A successful check may need agreement confirmation, then builds
 * OperationData and passes the next execution adapter to the view. Every request toggles progress
 * and registers its subscription with the base presenter.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.check

import com.garratro.android.pdk.presenter.interfaces.BasePresenter
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.views.transfer.ParameterInput

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.command.ExecExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.OperationData
import ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecutePresenter
import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.helpers.extentions.ByStereotype
import ru.garvefen.mobilebanksdk.helpers.extentions.find
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

/**
 * Subclasses supply the parameter inputs through createParameters and may override preset values,
 * request building and the execute hand-off.
 */
abstract class OperationCheckPresenter(
	private val operationCheckData: OperationCheckData
) : BasePresenter<OperationCheckContract.View>(), OperationCheckContract.Presenter {

	private val moneySourceEntry: MoneyStorageEntry? = operationCheckData.moneySourceEntry
	private val moneyTargetEntry: MoneyStorageEntry? = operationCheckData.moneyTargetEntry
	private val template: OperationTemplate<*>? = operationCheckData.template
	private val operationViewParams: OperationActivityParams? = operationCheckData.operationViewParams
	private val executionAdapter: CheckExecutionAdapter = operationCheckData.executionAdapter

	override fun onViewCreated() {
		super.onViewCreated()

		view.setOperationCheckData(operationCheckData)

		prepareParameters()
	}

	/**
	 * Does nothing here; subclasses can override it to react to a new source.
	 */
	override fun onPaymentSourceChanged(selectedItem: PaymentSourceItem?) {
	}

	override fun execute() {
		// A missing or blank source currency passes this check; any other currency must be known
		// to Capabilities.
		if (!isValidCurrency) {
			view.showErrorUnsupportedCurrency()
			return
		}

		view.setProgress(true)

		val data = getData()

		// The same container goes on to executeCheckRequest, so the strategy lookup and the check
		// share one set of parameters.
		val subscription = executionAdapter.createGetConfirmationStrategiesObservable(data.request)
			.subscribe({ response ->
				view.setProgress(false)

				openSelectConfirmTypeDialog(data, response.confirmationStrategies)

			}, { error ->
				view.setProgress(false)
				view.getErrorHandler().handle(error)
			})

		addSubscription(subscription)
	}

	protected abstract fun createParameters(): List<ParameterInput>?

	protected open fun getPresetValues(): Map<String, String>? =
		if (template is TransferTemplate) (template as TransferTemplate).paramsAsMap else null

	/**
	 * Each call builds a new request from current view state. Two calls give two separate
	 * containers.
	 */
	protected open fun getData(): TransferCheckContainer {
			val request = TransferCheckRequest().apply {
				source = view.paymentSource
				secureParams = (source as? ComplexPaymentSourceItem)?.values
				targetId = view.paymentTarget?.sourceID
				targetType = view.paymentTarget?.sourceType ?: OperationSourceType.NOT_SPECIFIED
				params = view.collectParameterValues() ?: emptyMap()
				amountMoney = view.amountMoney
			}

			return TransferCheckContainer(request)
	}

	protected open val executeOperationViewParams: OperationActivityParams?
		get() = operationViewParams

	private fun onCheckRequestCompleteSuccessfully(data: TransferCheckContainer, response: CommonCheckResponse) {
		// Looks up the details item with stereotype "agreement"; its label, if present, must be
		// confirmed by the user before execution starts.
		val agreementLabel = response.details?.find(ByStereotype(), "agreement")?.getLabel()

		if (agreementLabel != null) {
			view.showConfirmDialog(view.getString(R.string.confirmation), agreementLabel) {
				startExecute(data, response)
			}
		} else {
			startExecute(data, response)
		}
	}

	protected open fun prepareParameters() {
		val presetValues = getPresetValues()
		val items = createParameters()

		// Presets apply only when both presets and items exist; a null item list is still passed
		// to the view.
		if (presetValues != null && items != null) {
			for (item in items) {
				item.pickPresetValues(presetValues)
			}
		}

		view.setParameters(items)
	}

	override fun continueCheck(data: TransferCheckContainer, type: ConfirmRequestDescriptor.Type?) {
		executeCheckRequest(data, type)
	}

	private fun executeCheckRequest(data: TransferCheckContainer, type: ConfirmRequestDescriptor.Type?) {
		view.setProgress(true)

		// Writes into the shared request, so a repeated call with another type replaces the
		// earlier strategy.
		data.request.confirmationStrategy = type

		val subscription = executionAdapter.createObservable(data.request)
			.subscribe({ response ->
				view.setProgress(false)

				if (response.isSuccess) {
					onCheckRequestCompleteSuccessfully(data, response)
				} else {
					var message: String? = null
					// Only FLOW_BREAKING_BY_SERVER gets the scratch-card message; other failures
					// pass null and leave the text to the view.
					if (response.result == ErrorCode.FLOW_BREAKING_BY_SERVER) {
						message = view.getString(R.string.error_no_active_scratch_card)
					}

					view.showFullScreenError(response, message)
				}
			}, { error ->
				view.setProgress(false)
				view.getErrorHandler().handle(error)
			})

		addSubscription(subscription)
	}

	private fun startExecute(data: TransferCheckContainer, response: CommonCheckResponse) {
		// The check's transRef ties the execute step to this check.
		val adapter = executionAdapter.getNextExecutionAdapter(response.transRef, data)
		startExecute(adapter, getOutputData(data, response))
	}

	protected open fun startExecute(adapter: ExecExecutionAdapter, data: OperationData) {
		view.startExecute(OperationExecutePresenter.Creator(adapter, data, executeOperationViewParams))
	}

	private fun getOutputData(data: TransferCheckContainer, response: CommonCheckResponse): OperationData {
		val source = view.paymentSource
		val target = view.paymentTarget
		// The plan date is turned into display text through the view's parameter inputs.
		val planDate = view.collectParameterHumanValues(response.planDate)
		val details = response.details
		val amountMoney = data.request.amountMoney
		val totalFee = response.fee
		val totalCurrency = response.currency
		val checkToken = response.transRef
		val confirmRequest = response.confirmReq

		// The request must carry an amount; a null amount throws here.
		return OperationData(source, target, planDate, details, amountMoney!!, totalFee, totalCurrency, confirmRequest, checkToken)
	}

	private fun openSelectConfirmTypeDialog(data: TransferCheckContainer, confirmTypes: List<ConfirmRequestDescriptor.Type>) {
		val confirmTypeList = ModulesManagerHelper.findOpConfirmationUsers(confirmTypes)

		// With two or more usable types the user chooses, though the dialog receives the
		// unfiltered list. With exactly one it is sent directly, and with none the check goes out
		// with a null strategy.
		if (confirmTypeList.size > 1) {
			view.openSelectConfirmTypeDialog(data, confirmTypes)
		} else {
			val confirmTypeItem = confirmTypeList.getOrNull(0)
			executeCheckRequest(data, confirmTypeItem?.type)
		}
	}

	private val isValidCurrency: Boolean
		get() {
			val currency = view.paymentSource?.currency
			return (currency.isNullOrBlank() || Capabilities.getInstance().getSupportedCurrency(view.paymentSource?.currency) != null)
		}
}
