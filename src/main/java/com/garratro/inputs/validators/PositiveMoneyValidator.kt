/*
 * Requires a Money sum above zero; a null Money passes, while a null sum counts as zero and fails
 * with the empty-field error.
 */
package com.garratro.inputs.validators

import android.content.Context
import com.garratro.outputs.Money
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.R

class PositiveMoneyValidator : Validator<Money> {
    override fun validate(context: Context, value: Money?): List<String>? {
        value ?: return null
        return if (BigDecimal.ZERO >= value.sum ?: BigDecimal.ZERO) {
            listOf(context.getString(R.string.field_must_not_be_empty))
        } else {
            null
        }
    }
}
