/*
 * Implements CurrencyFormat by building, on every call, a delegate chosen from the currency's
 * record in Capabilities and forwarding to it. Null inputs give an empty string, except in value.
 * Currencies without a record get a plain numeric formatter with two decimals and grouping.
 * Nothing is cached, so the current capability data is read on each call.
 */
package ru.garvefen.mobilebanksdk.helpers.currency

import com.garratro.outputs.CurrencyFormat
import com.garratro.outputs.Money

import java.math.BigDecimal

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.dto.item.CustomMoneyAmountFormatRecord
import ru.garvefen.mobilebanksdk.dto.item.LocaleClientMoneyAmountFormatRecord
import ru.garvefen.mobilebanksdk.dto.item.LocaleServerMoneyAmountFormatRecord

object CurrencyFormatFactory : CurrencyFormat {

    @JvmStatic
    fun getInstance(): CurrencyFormat = CurrencyFormatFactory

    override fun format(money: Money?): String {
        return if (money == null) "" else format(money.sum, money.currencyCode)
    }

    override fun format(amount: BigDecimal?, currencyCode: String?): String {
        if (amount == null || currencyCode == null) {
            return ""
        }
        return createDelegate(currencyCode).format(amount)
    }

    override fun currency(currencyCode: String?): String {
        if (currencyCode == null) {
            return ""
        }
        return createDelegate(currencyCode).currency()
    }

    /**
     * Unlike the other methods, a null amount is formatted as zero and a null code is still passed
     * on to the lookup.
     */
    override fun value(amount: BigDecimal?, currencyCode: String?): String {
        return createDelegate(currencyCode).value(amount ?: BigDecimal(0))
    }

    private fun createDelegate(currencyCode: String?): CurrencyFormatDelegate {
        val currencyRecord =
            Capabilities.getInstance().getSupportedCurrency(currencyCode)
        return createDelegate(currencyRecord, currencyCode)
    }

    private fun createDelegate(
        currencyRecord: CurrencyRecord?,
        currencyCode: String?
    ): CurrencyFormatDelegate {
        // The fallback record keeps the given code, uses two decimals and turns grouping on. It
        // goes to the plain delegate, so no name substitution happens.
        if (currencyRecord == null) {
            val defaultCurrency = CurrencyRecord()
            defaultCurrency.symCode = currencyCode ?: ""
            defaultCurrency.decimal = 2
            defaultCurrency.format.isGroupingUsed = 1
            return NumberCurrencyFormatDelegate(defaultCurrency)
        }
        // Only custom format records reach CustomCurrencyFormatDelegate, whose constructor casts
        // to that type. Locale-based formats and any other format get the symbol delegate.
        return when (currencyRecord.format) {
            is LocaleClientMoneyAmountFormatRecord,
            is LocaleServerMoneyAmountFormatRecord -> {
                NumberCurrencyWithSymbolFormatDelegate(currencyRecord)
            }
            is CustomMoneyAmountFormatRecord -> {
                CustomCurrencyFormatDelegate(currencyRecord)
            }
            else -> {
                NumberCurrencyWithSymbolFormatDelegate(currencyRecord)
            }
        }
    }
}
