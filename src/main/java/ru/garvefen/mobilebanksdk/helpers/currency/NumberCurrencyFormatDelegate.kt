/*
 * Formats amounts with a java.text currency NumberFormat. It is built once from the record's
 * server locale, or the default locale, with fraction digits fixed to the record's decimals. Each
 * call resolves the code through java.util.Currency and sets it on that shared formatter. Codes
 * Currency does not know are formatted with USD set, and that currency text is then swapped or
 * removed.
 */
package ru.garvefen.mobilebanksdk.helpers.currency

import java.math.BigDecimal
import java.text.FieldPosition
import java.text.NumberFormat
import java.util.Currency

import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.dto.item.LocaleServerMoneyAmountFormatRecord
import ru.garvefen.mobilebanksdk.helpers.extentions.toLocale

/**
 * The delegate that knows about how to format amounts.
 * It never checks whether the [Capabilities] support the format or not.
 */
open class NumberCurrencyFormatDelegate(
    currencyRecord: CurrencyRecord
) : CurrencyFormatDelegate {

    private val currencyCode = currencyRecord.symCode

    /**
     * Minimum and maximum fraction digits both equal the decimals, so with 2 decimals 5 prints
     * with two places. Grouping is on only when the flag equals 1.
     */
    private val format = (
        (currencyRecord.format as? LocaleServerMoneyAmountFormatRecord)?.locale?.toLocale()
            ?.let { NumberFormat.getCurrencyInstance(it) }
            ?: NumberFormat.getCurrencyInstance()
        ).apply {
        maximumFractionDigits = currencyRecord.decimal
        minimumFractionDigits = currencyRecord.decimal
        isGroupingUsed = currencyRecord.format.isGroupingUsed == 1
    }

    override fun format(amount: BigDecimal): String {
        val currency = createCurrency(currencyCode)

        return if (currency != null) {
            format.currency = currency
            format.format(amount)
        } else {
            formatUnknownCurrency(amount, currencyCode)
        }
    }

    override fun currency(): String {
        val currency = createCurrency(currencyCode)

        return if (currency != null) {
            format.currency = currency
            // Formats zero and cuts out only the span the formatter marks as the currency field,
            // which gives the symbol the locale prints for this code.
            val position = FieldPosition(NumberFormat.Field.CURRENCY)
            format.format(0L, StringBuffer(), position)
                .substring(position.beginIndex, position.endIndex)
        } else {
            // An unknown code is returned as the raw code.
            currencyCode
        }
    }

    override fun value(amount: BigDecimal): String {
        return formatWithoutCurrencyCode(amount)
    }

    private fun formatWithoutCurrencyCode(amount: BigDecimal): String {
        // Codes unknown to java.util.Currency use USD as a placeholder, whose code and symbol are removed below.
        val currency = (createCurrency(currencyCode) ?: Currency.getInstance("USD"))
            .apply { format.currency = this }

        val position = FieldPosition(NumberFormat.Field.CURRENCY)
        var formattedAmount = format
            .format(amount, StringBuffer(), position)
            .toString()

        // Both the code and the symbol are removed because the locale may print either. trim then
        // drops the gap left behind.
        formattedAmount = formattedAmount.replace(currency.currencyCode, "")
        formattedAmount = formattedAmount.replace(currency.symbol, "")

        return formattedAmount.trim()
    }

    /**
     * Replaces the span marked as the currency field with the raw code. So where the locale prints
     * $12.50, the code ABC gives ABC12.50.
     */
    private fun formatUnknownCurrency(amount: BigDecimal, currencyCode: String): String {
        val currency = Currency.getInstance("USD")
            .apply { format.currency = this }

        val position = FieldPosition(NumberFormat.Field.CURRENCY)
        return format
            .format(amount, StringBuffer(), position)
            .replace(position.beginIndex, position.endIndex, currencyCode)
            .toString()
    }

    /**
     * Any failure, such as a code Currency does not recognise, gives null.
     */
    private fun createCurrency(currencyCode: String): Currency? = try {
        Currency.getInstance(currencyCode)
    } catch (e: Exception) {
        null
    }
}
