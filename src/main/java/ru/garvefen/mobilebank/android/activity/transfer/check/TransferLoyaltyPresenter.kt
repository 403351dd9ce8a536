/*
 * Limits the amount currency on a transfer check screen to the one loyalty unit that matches the
 * given account type. Creator packs source, target, optional template, execution adapter and
 * optional view params into OperationCheckData, then builds the presenter with the account type.
 * When the view is created, the base transfer presenter sets up first, and then a currency
 * selection adapter with a single symbolic code is installed.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckContract
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckData
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckPresenterCreator
import ru.garvefen.mobilebanksdk.activity.common.operation.transfer.TransferOperationCheckPresenter
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.ui.views.amount.DefaultCurrencySelectionAdapter

class TransferLoyaltyPresenter(
    data: OperationCheckData,
    private val accountType: MoneyStorageEntry.LoyaltyAccountType
) : TransferOperationCheckPresenter(data) {

    override fun onViewCreated() {
        // The base setup runs first, and the single-currency adapter is then set on the same view.
        super.onViewCreated()

        // MILES takes the code of the record built by newInstanceMM and POINTS the one from
        // newInstanceMP; any other account type makes view creation fail with
        // IllegalArgumentException.
        val currCode = when(accountType) {
            MoneyStorageEntry.LoyaltyAccountType.MILES -> CurrencyRecord.newInstanceMM().symCode
            MoneyStorageEntry.LoyaltyAccountType.POINTS -> CurrencyRecord.newInstanceMP().symCode
            else -> throw IllegalArgumentException("unsupported account type: ${accountType.name}")
        }

        // With a one-element list, the selection adapter offers exactly one currency.
        val currencies = listOf(currCode)

        view.setCurrencySelectionAdapter(DefaultCurrencySelectionAdapter(currencies))
    }

    class Creator(private val supportedSource: MoneyStorageEntry,
                  private val supportedTarget: MoneyStorageEntry,
                  private val template: OperationTemplate<*>?,
                  private val executionAdapter: CheckExecutionAdapter,
                  private val operationViewParams: OperationActivityParams?,
                  private val accountType: MoneyStorageEntry.LoyaltyAccountType) : OperationCheckPresenterCreator {

        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter {
            val data = OperationCheckData(
                    supportedSource,
                    supportedTarget,
                    template = template,
                    operationViewParams = operationViewParams,
                    executionAdapter = executionAdapter)
            return TransferLoyaltyPresenter(data, accountType)
        }

    }
}
