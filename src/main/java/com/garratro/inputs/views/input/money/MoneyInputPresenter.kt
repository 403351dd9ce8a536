/*
 * A presenter for a money input that turns the view's current Money into output maps. Plain values
 * hold a parameter object, and text values hold the sum and currency code joined by a space. Both
 * maps are empty when the view has no value, and the view reports a zero sum as no value.
 * Validators collect in the shared list, and preset values are not applied.
 */
package com.garratro.inputs.views.input.money

import androidx.collection.ArrayMap
import com.garratro.inputs.dto.input.MoneyInput
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.inputs.views.input.InputContract
import com.garratro.outputs.Money
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject

open class MoneyInputPresenter(input: MoneyInput) : CommonInputPresenter<InputContract.View<Money>, Money, Validator<in Money>>(input.id, input.errorMessage, input.hintUrl) {

    override fun getPlainValues(): Map<String, Any> {
        val map = ArrayMap<String, Any>()
        val value = parameterView.value
        if (value != null) {
            map[id] = MoneyParameterObject(value.sum, value.currencyCode)
        }
        return map
    }

    override fun getValues(): MutableMap<String, String> {
        val value = parameterView.value
        if (value != null) {
            return mutableMapOf(id to "${value.sum} ${value.currencyCode}")
        }
        return mutableMapOf()
    }

    override fun setValue(value: String?): MoneyInputPresenter {
        parameterView.value = null
        return this
    }

    /**
     * Returns this so that validator registrations can be chained.
     */
    override fun accept(validator: Validator<in Money>): MoneyInputPresenter {
        validators.add(validator)
        return this
    }

    override fun pickPresetValues(presetValues: Map<String, String>) {}

}
