/*
 * Output item holding a payment source, null until assigned.
 */
package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class MoneyHolderOutput: Output() {
    var value: PaymentSourceItem? = null
}
