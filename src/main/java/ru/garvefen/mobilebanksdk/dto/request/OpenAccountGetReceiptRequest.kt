/*
 * Serializable request for a receipt, holding an operation's amount, currency and dates plus the
 * payment source and target items.
 */
package ru.garvefen.mobilebanksdk.dto.request

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class OpenAccountGetReceiptRequest(
        val recentOpId: String?,
        val actualDate: String?,
        val operationDatetime: Date,
        val currency: String?,
        val amount: BigDecimal?,
        val source: PaymentSourceItem?,
        val target: PaymentSourceItem?,
        val accountId: String?,
        val accountCategoryId: String?
) : Serializable
