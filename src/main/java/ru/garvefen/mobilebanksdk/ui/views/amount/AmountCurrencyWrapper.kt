/*
 * Picker operations an adapter drives: replace the list, select an index, lock or unlock editing,
 * and look up a currency's index (negative when not found).
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord

interface AmountCurrencyWrapper {
    fun setSelection(position: Int)
    fun setCurrencies(currencies: List<@JvmSuppressWildcards CurrencyRecord>)
    fun setCurrencyEditable(isEditable: Boolean)
    fun getPosition(currency: String?): Int
}
