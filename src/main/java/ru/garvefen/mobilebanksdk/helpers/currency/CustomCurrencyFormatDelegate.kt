/*
 * Formats amounts by hand from a custom format record. It rounds to the currency's decimals and
 * splits the value into integral and fraction parts. Each part is formatted with DecimalFormat,
 * and the currency name, separators and sign are placed where the record says. The public format
 * and value strip the sign and pass the magnitude plus a negative flag to the three-argument
 * format, which builds the string left to right. Separator symbols are set once in the
 * constructor, on top of Locale.ROOT defaults.
 */
package ru.garvefen.mobilebanksdk.helpers.currency

import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.dto.item.CustomMoneyAmountFormatRecord
import ru.garvefen.mobilebanksdk.dto.item.CustomMoneyAmountFormatRecord.SymCodePosition.AFTER_AMOUNT
import ru.garvefen.mobilebanksdk.dto.item.CustomMoneyAmountFormatRecord.SymCodePosition.BETWEEN_MAJOR_MINOR
import ru.garvefen.mobilebanksdk.dto.item.CustomMoneyAmountFormatRecord.SymCodePosition.IN_FRONT_OF_AMOUNT

class CustomCurrencyFormatDelegate(
    private val currencyRecord: CurrencyRecord
) : CurrencyFormatDelegate {

    companion object {
        private const val PATTERN_WITH_GROUPING = "#,##0"
        private const val ZERO = "0"
        private const val DEFAULT_DECIMAL_SEPARATOR = '.'
        private const val MINUS = '-'
        private const val PARENTHESES_LEFT = '('
        private const val PARENTHESES_RIGHT = ')'
        private const val SPACE = " "
        private const val EMPTY_STRING = ""
    }

    private var DEFAULT_IS_NEGATED = false

    private val customSymbols = DecimalFormatSymbols(Locale.ROOT)

    /**
     * An empty name falls back to the symbol code, both in the output and in currency().
     */
    private val currencyName: String =
        if (currencyRecord.name.isEmpty()) currencyRecord.symCode else currencyRecord.name

    /**
     * Construction throws ClassCastException unless the record's format is a
     * CustomMoneyAmountFormatRecord.
     */
    private val formatRecord: CustomMoneyAmountFormatRecord =
        currencyRecord.format as CustomMoneyAmountFormatRecord

    /**
     * Only the first character of the configured separator is used. A null or empty value gives
     * '.'.
     */
    private val decimalSeparator =
        formatRecord.decimalSeparator?.takeIf { it.isNotEmpty() }?.first()
            ?: DEFAULT_DECIMAL_SEPARATOR

    private var customIntegerPattern: String

    init {
        // Default negative sign for BigDecimal is '-' char.
        // Setting the same sign for DecimalFormat.
        customSymbols.minusSign = MINUS

        val isGroupingUsed = formatRecord.isGroupingUsed == 1
        // If grouping is on but no delimiter is set, the Locale.ROOT grouping separator stays in
        // place.
        if (isGroupingUsed && formatRecord.thousandsDelimiter.isNullOrEmpty().not()) {
            customSymbols.groupingSeparator = formatRecord.thousandsDelimiter?.first()!!
        }

        // International default decimal separator is '.'
        // We use the same as set in settings or default as '.'.
        customSymbols.decimalSeparator = decimalSeparator
        customSymbols.monetaryDecimalSeparator = decimalSeparator

        // The grouping pattern puts a separator every three digits. The plain pattern prints bare
        // digits, with at least one digit.
        customIntegerPattern = if (isGroupingUsed) PATTERN_WITH_GROUPING else ZERO
    }

    override fun format(amount: BigDecimal): String {
        val isNegated = amount.compareTo(BigDecimal.ZERO) < 0

        // Format result.
        return format(amount.takeIf { isNegated.not() } ?: amount.negate(), isNegated, false)
    }

    override fun currency(): String {
        return currencyName
    }

    override fun value(amount: BigDecimal): String {
        val isNegated = amount.compareTo(BigDecimal.ZERO) < 0

        // Format result.
        return format(amount.takeIf { isNegated.not() } ?: amount.negate(), isNegated, true)
    }

    /**
     * Example with 2 decimals: 1234.565 rounds half-even to 1234.56. divideAndRemainder then gives
     * 1234 and 0.56, and the fraction is scaled to the integer 56.
     */
    fun format(amount: BigDecimal, isNegatedInOutput: Boolean, skipCurrency: Boolean): String {
        var res = EMPTY_STRING

        with(amount.setScale(currencyRecord.decimal, BigDecimal.ROUND_HALF_EVEN).divideAndRemainder(BigDecimal.ONE)) {
            val integral = this[0].toBigIntegerExact()
            var fraction: BigInteger = BigInteger.ZERO

            // Fraction of amount.
            if (currencyRecord.decimal > 0 && this[1].compareTo(BigDecimal.ZERO) != 0) {
                fraction = this[1].scaleByPowerOfTen(currencyRecord.decimal).toBigIntegerExact()
            }

            val integralFormatter = DecimalFormat(customIntegerPattern, customSymbols)

            // Add currency in front if set.
            if (formatRecord.symCodePosition == IN_FRONT_OF_AMOUNT && skipCurrency.not()) {
                res += currencyName
                res += getAlphaSeparator()
            }

            // Add integral part and grouping separators.
            res += integralFormatter.format(integral)

            // Add currency before decimal separator if set.
            if (formatRecord.symCodePosition == BETWEEN_MAJOR_MINOR && skipCurrency.not()) {
                res += getAlphaSeparator()
                res += currencyName
            }

            if (currencyRecord.decimal > 0) {
                // Use decimal separator before fractional part.
                res += if (formatRecord.symCodePosition == BETWEEN_MAJOR_MINOR && skipCurrency.not()) {
                    // We need to type one more decimal separator
                    // only if there wasn't one already typed for displaying the currency.
                    getAlphaSeparator()
                } else {
                    decimalSeparator
                }

                // The zeros pattern pads the fraction to full width, so 0.05 at two decimals
                // prints "05" rather than "5".
                val pattern: String = ZERO.repeat(currencyRecord.decimal)

                // Add fractional part.
                val fractionFormatter = DecimalFormat(pattern, customSymbols)
                res += fractionFormatter.format(fraction)
            }

            // Add currency after fraction part if set.
            if (formatRecord.symCodePosition == AFTER_AMOUNT && skipCurrency.not()) {
                res += getAlphaSeparator()
                res += currencyName
            }

            // Add sign after all if set.
            if (isNegatedInOutput) {
                if ((formatRecord.isNegativeInParentheses == 1)) {
                    res = "$PARENTHESES_LEFT$res$PARENTHESES_RIGHT"
                } else {
                    if (formatRecord.isMinusInFront == 1) {
                        res = "$MINUS$res"
                    } else {
                        res += MINUS
                    }
                }
            }
        }

        return res
    }

    private fun getAlphaSeparator(): String {
        // A space is used only when the flag equals 1, otherwise the pieces are joined directly.
        return if (formatRecord.isCodeSeparated == 1) {
            SPACE
        } else {
            EMPTY_STRING
        }
    }
}
