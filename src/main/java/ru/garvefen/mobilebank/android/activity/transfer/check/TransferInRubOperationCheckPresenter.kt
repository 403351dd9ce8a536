/*
 * Restricts the transfer check screen to a single source currency by giving the view a currency
 * selection adapter that holds only the "RUR" currency code.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckData
import ru.garvefen.mobilebanksdk.activity.common.operation.transfer.TransferOperationCheckPresenter
import ru.garvefen.mobilebanksdk.ui.views.amount.AsSourceCurrencySelectionAdapter

import java.util.Collections

abstract class TransferInRubOperationCheckPresenter(
        data: OperationCheckData
): TransferOperationCheckPresenter(data) {

    /*===============================================================================================
    Lifecycle
     */

    override fun onViewCreated() {
        // The parent runs first, and then this adapter is set. If no "RUR" currency is supported,
        // the null-safe chain stops and no adapter is set.
        super.onViewCreated()

        // select always same currency
        Capabilities.getInstance().getSupportedCurrency("RUR")
                                  ?.let { Collections.singletonList(it.symCode) }
                                  ?.let(::AsSourceCurrencySelectionAdapter)
                                  ?.let { view.setCurrencySelectionAdapter(it) }
    }

}
