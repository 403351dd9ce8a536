/*
 * Lists the kinds of operation group, pairing each wire string with a title string resource.
 * Jackson writes the string through toString and reads it back through fromString.
 */
package com.garratro.android.module.fpe.net.dto.item

import com.garratro.android.module.fpe.R
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class DynamicOperationGroupType(
    val stringValue: String,
    val titleResId: Int,
) {
    PAYMENT("payment", R.string.title_dynamic_groups_payment),
    TRANSFER("transfer", R.string.title_dynamic_groups_transfer),
    REPAYMENT("repayment", R.string.title_dynamic_groups_credit_payment),
    CONVERSION("conversion", R.string.title_dynamic_groups_conversion);

    @JsonValue
    override fun toString(): String {
        return stringValue
    }

    companion object {
        @JsonCreator
        @JvmStatic
        fun fromString(value: String): DynamicOperationGroupType? {
            for (field in DynamicOperationGroupType.values()) {
                if (field.toString().equals(value)) {
                    return field
                }
            }
            return null
        }
    }

}
