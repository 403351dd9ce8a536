/*
 * Presents a single string input: it pushes values and validators to its view and reads the text
 * back as a map keyed by the input id. For card-number inputs, spaces are stripped on read, so a
 * field showing "1234 5678" yields "12345678".
 */
package com.garratro.inputs.views.input.string

import androidx.collection.ArrayMap
import com.garratro.inputs.dto.input.StringInput
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput

open class StringInputPresenter(
        input: StringInput)
    : CommonInputPresenter<StringInputContract.View, String, EditTextValidator>(
        input.id, input.errorMessage, input.hintUrl
) {
    private val needToDeleteWhitespaces: Boolean = input.stereotype == "cardNumber"


    override fun setValue(value: String?): StringInputPresenter {
        parameterView.setValue(value)
        return this
    }

    override fun pickPresetValues(presetValues: Map<String, String>) {
        // A missing preset sets the field to an empty string rather than keeping its current text.
        val stringInput = presetValues[id]
        val value = stringInput ?: ""
        setValue(value)
    }

    override fun getPlainValues(): Map<String, Any> {
        val values: MutableMap<String, Any> = ArrayMap()
        values.putAll(getValues())
        return values
    }

    override fun getValues(): Map<String, String> {

        val value = parameterView.getValue()
        if(value != null) {
            return mutableMapOf(id to if(needToDeleteWhitespaces) value.replace(" ", "") else value)
        }
        return LinkedHashMap()
    }

    /**
     * Each validator is stored for validation and is also prepared on the view's edit text.
     */
    override fun accept(validator: EditTextValidator): StringInputPresenter {
        validators.add(validator)
        parameterView.prepare(validator)
        return this
    }

    /**
     * Empty string outputs are dropped, so blank fields produce no human-readable entry.
     */
    override fun getHumanValues(): List<Output> {
        return super.getHumanValues().filter {
            !(it is StringOutput && it.value.isEmpty())
        }
    }
}
