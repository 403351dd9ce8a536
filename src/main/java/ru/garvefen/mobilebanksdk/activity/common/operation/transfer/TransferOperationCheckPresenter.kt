/*
 * Builds the check-screen presenter for a transfer between two money storages. Creator holds the
 * source and target entries, an optional template, optional payment items, view params and the
 * execution adapter. create() packs them into an OperationCheckData with the COMPLEX selector
 * style on both sides. The presenter leaves all other work to OperationCheckPresenter, apart from
 * choosing the currency adapter once the view exists and offering no parameter inputs.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.transfer

import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.views.transfer.ParameterInput
import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckContract
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckData
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckPresenter
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckPresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.views.amount.StorageCurrencySelectionAdapter
import ru.garvefen.mobilebanksdk.ui.views.amount.TransferCurrencySelectionAdapter

open class TransferOperationCheckPresenter(
        private val operationCheckData: OperationCheckData
) : OperationCheckPresenter(operationCheckData) {
    /**
     * The base setup runs first. The transfer currency adapter is set only after it.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        // A template keeps the currency that the screen took from it. Otherwise the currencies
        // offered are the institute's transfer currencies from the current session (the cast
        // throws ClassCastException unless TransferCurrencySelectionAdapter is a
        // StorageCurrencySelectionAdapter).
        if (operationCheckData.template == null) view.setCurrencySelectionAdapter(TransferCurrencySelectionAdapter(SessionHolder.getInstance().institute.transferCurrencies) as StorageCurrencySelectionAdapter)
    }

    /**
     * Gives no ParameterInput list at all rather than an empty one.
     */
    override fun createParameters(): List<ParameterInput>? = null

    /**
     * paymentSource and paymentTarget default to null, so callers without concrete payment items
     * can leave them out.
     */
    class Creator(private val supportedSource: MoneyStorageEntry,
                  private val supportedTarget: MoneyStorageEntry,
                  private val template: OperationTemplate<*>?,
                  private val executionAdapter: CheckExecutionAdapter,
                  private val operationViewParams: OperationActivityParams?,
                  private val paymentSource: PaymentSourceItem? = null,
                  private val paymentTarget: PaymentSourceItem? = null) : OperationCheckPresenterCreator {
        /**
         * The view argument is not handed to the presenter, which uses the view property it
         * inherits instead.
         */
        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter {
            // The argument order differs from the Creator's own: the payment items come before the
            // template, and the execution adapter comes after the view params.
            return TransferOperationCheckPresenter(OperationCheckData(supportedSource, supportedTarget, paymentSource, paymentTarget, template, operationViewParams, executionAdapter,
                    StorageSelector.Style.COMPLEX, StorageSelector.Style.COMPLEX))
        }
    }
}
