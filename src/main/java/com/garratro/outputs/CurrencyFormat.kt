/*
 * Turns money amounts and currency codes into display strings; every parameter accepts null.
 */
package com.garratro.outputs

import java.math.BigDecimal

interface CurrencyFormat {
    fun format(money: Money?): String
    fun format(amount: BigDecimal?, currencyCode: String?): String
    fun value(amount: BigDecimal?, currencyCode: String?): String
    fun currency(currencyCode: String?): String
}
