/*
 * Extends the numeric delegate so that, when ModuleProperties forces symbol use and the record has
 * a non-empty name, the name replaces the code in the output and is returned as the currency
 * label.
 */
package ru.garvefen.mobilebanksdk.helpers.currency

import android.text.TextUtils

import java.math.BigDecimal

import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.settings.ModuleProperties

class NumberCurrencyWithSymbolFormatDelegate(
    private val currencyRecord: CurrencyRecord
) : NumberCurrencyFormatDelegate(currencyRecord) {

    override fun format(amount: BigDecimal): String {
        val number = super.format(amount)
        return if (ModuleProperties.forceUsingSymbolInCurrencyFormatting()
            && !TextUtils.isEmpty(currencyRecord.name)
        ) {
            // Replaces every occurrence of the code text. If the locale printed a symbol instead
            // of the code, the output is unchanged.
            number.replace(currencyRecord.symCode, currencyRecord.name)
        } else {
            number
        }
    }

    override fun currency(): String {
        return if (ModuleProperties.forceUsingSymbolInCurrencyFormatting()
            && !TextUtils.isEmpty(currencyRecord.name)
        ) {
            currencyRecord.name
        } else {
            super.currency()
        }
    }
}
