/*
 * Adds only an optional locale string to the inherited format record.
 */
package ru.garvefen.mobilebanksdk.dto.item

class LocaleServerMoneyAmountFormatRecord : MoneyAmountFormatRecord() {
    var locale: String? = null
}
