/*
 * Contract for a currency strategy: supply the list, receive the picker wrapper, and return the
 * index to use after a user selection.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord

interface CurrencySelectionAdapter {

    fun initCurrencies(): List<CurrencyRecord>

    fun onAttache(wrapper: AmountCurrencyWrapper)

    fun onCurrencySelectionChange(position: Int, currency: String?): Int
}
