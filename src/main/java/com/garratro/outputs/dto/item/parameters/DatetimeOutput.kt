/*
 * Output item holding a date-time as text plus an optional pattern, with a display string that
 * Jackson does not serialize.
 */
package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.helpers.DateHelper
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
class DatetimeOutput constructor() : Output() {
    var value: String? = ""
    var format: String = ""

    @get:JsonIgnore
    val formattedDate: String
        get() {
            // When parsing gives null, the raw text is shown unchanged, or an empty string if
            // value is null.
            val date = DateHelper.parseDateTime(value)
            if (date == null) {
                return value ?: ""
            }
            val dateFormat: DateFormat
            // A non-blank format is used as a SimpleDateFormat pattern, which throws on an invalid
            // pattern; a blank one falls back to the locale's short date style, which leaves out
            // the time.
            if (format.isNotBlank()) {
                dateFormat = SimpleDateFormat(format, Locale.getDefault())
            } else {
                dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, Locale.getDefault())
            }
            return dateFormat.format(date)
        }

}
