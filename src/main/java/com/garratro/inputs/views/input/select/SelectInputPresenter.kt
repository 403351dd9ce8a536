/*
 * Presenter for select views that forwards values to its view and reads the current value back as
 * one entry keyed by the input id. Preset values are looked up by the same id. getValues returns
 * an empty map when the view reports null and otherwise a one-entry map holding the value's
 * toString.
 */
package com.garratro.inputs.views.input.select

import androidx.collection.ArrayMap
import com.garratro.inputs.dto.input.VisibleInput
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.inputs.views.input.InputContract
import java.util.LinkedHashMap

class SelectInputPresenter(input: VisibleInput) : CommonInputPresenter<InputContract.View<Any>, Any, Validator<Any>>(input.id, input.errorMessage, input.hintUrl) {
    // Its own JVM name: the String override's bridge already takes setValue(Object).
    @JvmName("setAnyValue")
    fun setValue(value: Any?): InputContract.Presenter<*, *, *, *> {
        // The cast requires a String or null; any other type throws ClassCastException.
        return setValue(value as String?)
    }

    override fun setValue(value: String?): SelectInputPresenter {
        parameterView.setValue(value)
        return this
    }

    override fun pickPresetValues(presetValues: Map<String, String>) {
        // A missing preset passes an empty string rather than null, so the view gets a value to
        // match against.
        setValue(presetValues[id] as String? ?: "")
    }

    override fun getPlainValues(): MutableMap<String, Any?> {
        val output = ArrayMap<String, Any?>()
        // Copies the string map into an ArrayMap, so an empty selection gives an empty map here
        // too.
        output.putAll(getValues())

        return output
    }

    override fun getValues(): MutableMap<String, String> {
        val value = parameterView.getValue()
        return if (value == null) LinkedHashMap()
        else mutableMapOf(id to value.toString())
    }

    /**
     * Returns this so that validator registrations can be chained.
     */
    override fun accept(validator: Validator<Any>): SelectInputPresenter {
        validators.add(validator)
        return this
    }
}
