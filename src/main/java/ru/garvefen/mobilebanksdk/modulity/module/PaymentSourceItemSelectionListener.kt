/*
 * Callback that receives the PaymentSourceItem chosen as the payment source.
 */
package ru.garvefen.mobilebanksdk.modulity.module

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

/**
 * Реакция на выбор источника платежа
 */

interface PaymentSourceItemSelectionListener {
    fun onSourceItemSelected(selection: PaymentSourceItem)
}
