/*
 * The contract for the money input view: on top of the common input view, it can switch to a list
 * of preset amounts and accept a currency selection adapter.
 */
package com.garratro.inputs.views.input.money

import com.garratro.inputs.dto.AmountSelectionListEntry
import com.garratro.inputs.views.input.InputContract
import com.garratro.outputs.Money
import ru.garvefen.mobilebanksdk.ui.views.amount.CurrencySelectionAdapter

interface MoneyInputContract {
    interface View : InputContract.View<Money> {
        fun setSelectableAmount(
            selectionList: List<AmountSelectionListEntry>,
            emptyLabel: String? = null
        )

        fun setAdapter(adapter: CurrencySelectionAdapter)
    }
}
