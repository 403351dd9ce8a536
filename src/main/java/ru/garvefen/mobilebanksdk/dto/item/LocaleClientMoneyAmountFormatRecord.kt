/*
 * Adds no fields, so being a distinct subtype is its only difference.
 */
package ru.garvefen.mobilebanksdk.dto.item

class LocaleClientMoneyAmountFormatRecord : MoneyAmountFormatRecord() {
}
