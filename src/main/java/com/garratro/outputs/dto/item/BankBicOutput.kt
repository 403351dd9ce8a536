/*
 * Output item pairing a set of bank identifiers with a dictionary entry, compared field by field.
 */
package com.garratro.outputs.dto.item

import ru.garvefen.mobilebanksdk.dto.item.BankBikDictionaryItem
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BankBikParameterInput

data class BankBicOutput (
        var ids: BankBikParameterInput.BankBikIds,
        var item: BankBikDictionaryItem
): Output() {
    /**
     * Gives false for null or any other subtype and true only when both fields match by equals; it
     * never returns null.
     */
    override fun equalByOutput(other: Output?): Boolean? {
        if (other is BankBicOutput) {
            if (!ids.equals(other.ids)) return false
            if (!item.equals(other.item)) return false
        } else {
            return false
        }
        return true
    }
}
