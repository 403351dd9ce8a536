/*
 * A presenter for a DateTimeInput that converts between server strings and the Date held by the
 * view. Incoming presets are parsed by DateHelper and pushed into the view. Outgoing values are
 * formatted with the input's own pattern.
 */
package com.garratro.inputs.views.input.date

import android.util.Log
import androidx.collection.ArrayMap
import com.garratro.inputs.dto.input.DateTimeInput
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.inputs.views.input.InputContract
import com.garratro.outputs.helpers.DateHelper
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateInputPresenter(private val input: DateTimeInput) :
        CommonInputPresenter<InputContract.View<Date>, Date, Validator<in Date>>(input.id, input.errorMessage, input.hintUrl) {

    private val TAG = "DateInputPresenter"

    /**
     * Locale.US stops the server string from following the device locale.
     */
    private val dateFormatServer: DateFormat = SimpleDateFormat(input.androidVersionDependsPattern, Locale.US)

    /**
     * Null or blank values are ignored, and values that fail to parse are only logged, so the view
     * keeps its previous value; the method returns this for chaining.
     */
    override fun setValue(value: String?): DateInputPresenter {
        if (!value.isNullOrBlank()) {
            try {
                parameterView.setValue(DateHelper.parseDateTime(value))
            } catch (e: ParseException) {
                Log.e(TAG, "Cannot parse preset value", e)
            }

        }
        return this
    }

    override fun pickPresetValues(presetValues: Map<String, String>) {
        // If the key for this input's id is missing, the view is left untouched.
        val value = presetValues[input.id] ?: return
        setValue(value)
    }

    override fun getPlainValues(): Map<String, Any?> {
        // Callers get a new map filled from values, not values itself.
        val result = ArrayMap<String, Any?>()
        result.putAll(values)
        return result
    }

    override fun getValues(): Map<String, String> {
        val date: Date? = parameterView.getValue()
        // With no date this returns an empty map; otherwise it returns one entry keyed by id.
        return if (date != null) mutableMapOf(id to dateFormatServer.format(date)) else LinkedHashMap<String, String>()
    }

    override fun accept(validator: Validator<in Date>): DateInputPresenter {
        // Returns this so calls can be chained.
        validators.add(validator)
        return this
    }
}
