/*
 * Presents a date input whose value is passed in and out as a string in the pattern given to the
 * constructor. Presets and stored values are parsed with that format, and getValues formats the
 * view's Date back to a string under the parameter id.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import android.util.Log

import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateTimePresenter(param: FPEParam, pattern : String)
    : CommonPresenter<InputContract.View<Date>, Date, Validator<in Date>, String>(param, null, null) {


    private val TAG = "DateTimePresenter"
    /**
     * Locale.US makes parsing and formatting of month and day names the same on every device
     * locale.
     */
    private val dateFormatServer : DateFormat = SimpleDateFormat(pattern, Locale.US)

    override fun setValue(value: String?) : DateTimePresenter {
        // Null, blank or unparsable strings leave the view unchanged; parse errors are only
        // logged.
        if (!value.isNullOrBlank()) {
            try {
                parameterView.value = dateFormatServer.parse(value)
            } catch (e : ParseException) {
                Log.e(TAG, "Cannot parse preset value", e)
            }
        }
        return this
    }

    override fun accept(validator: Validator<in Date>) : DateTimePresenter {
        validators.add(validator)
        return this
    }

    override fun getValues(): Map<String, String> {
        val value = parameterView.value ?: return emptyMap()
        return mutableMapOf(id to dateFormatServer.format(value))
    }

    override fun setValues(storedValues: Map<String, String>) {
        // Goes through setValue, so a stored string is restored only if it matches the pattern.
        if (storedValues.containsKey(id)) {
            setValue(storedValues[id])
        }
    }

}
