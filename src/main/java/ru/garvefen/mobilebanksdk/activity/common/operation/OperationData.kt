/*
 * Holds one operation's data in a single Serializable value: source and target, parameters and
 * details, amount, fee, the confirm descriptor and the transaction reference. Every field's type
 * must also be serializable for the value to be written out.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation

import com.garratro.outputs.Money
import com.garratro.outputs.dto.item.Output
import java.io.Serializable
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class OperationData(val source: PaymentSourceItem?, val target: PaymentSourceItem?,
                    val parameters: List<Output>, val details: List<Output>?,
                    val amount: Money,
                    val fee: BigDecimal, val feeCurrency: String?,
                    val confirmRequestDescriptor: ConfirmRequestDescriptor?,
                    val transRef: String?
): Serializable
