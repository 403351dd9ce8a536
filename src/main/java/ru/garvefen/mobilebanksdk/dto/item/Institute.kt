/*
 * An institute id, -1 until set, with optional payment and transfer currency lists.
 */
package ru.garvefen.mobilebanksdk.dto.item

class Institute {
    var id: Long = -1
    var paymentCurrencies: List<String>? = null
    var transferCurrencies: List<String>? = null
}
