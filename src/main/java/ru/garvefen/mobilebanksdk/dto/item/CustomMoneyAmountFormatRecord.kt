/*
 * Holds custom money-amount format settings read through Jackson: separators, sign style flags and
 * where the currency code goes.
 */
package ru.garvefen.mobilebanksdk.dto.item

import com.fasterxml.jackson.annotation.JsonProperty

class CustomMoneyAmountFormatRecord : MoneyAmountFormatRecord() {
    enum class SymCodePosition {
        IN_FRONT_OF_AMOUNT,
        AFTER_AMOUNT,
        BETWEEN_MAJOR_MINOR
    }

    var decimalSeparator: String? = null

    /**
     * These flags are Int rather than Boolean, and JsonProperty pins each JSON key exactly as
     * written.
     */
    @JsonProperty("isCodeSeparated")
    var isCodeSeparated: Int = 0

    @JsonProperty("isMinusInFront")
    var isMinusInFront: Int = 0

    @JsonProperty("isNegativeInParentheses")
    var isNegativeInParentheses: Int = 0

    var thousandsDelimiter: String? = null

    /**
     * Falls back to AFTER_AMOUNT when the JSON omits it.
     */
    var symCodePosition: SymCodePosition = SymCodePosition.AFTER_AMOUNT
}
