/*
 * Contract for one currency: the full formatted amount, the currency label alone, and the amount
 * without currency.
 */
package ru.garvefen.mobilebanksdk.helpers.currency

import java.math.BigDecimal

interface CurrencyFormatDelegate {
    fun format(amount: BigDecimal): String
    fun currency(): String
    fun value(amount: BigDecimal): String
}
