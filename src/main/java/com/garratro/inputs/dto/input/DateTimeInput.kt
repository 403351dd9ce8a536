/*
 * Describes a date-time input that exposes its format pattern and a future-only flag through
 * DateInputProperties.
 */
package com.garratro.inputs.dto.input

import android.os.Build
import com.garratro.inputs.views.entity.DateInputProperties

class DateTimeInput(
    id: String,
    stereotype: String? = null,
    label: String? = null,
    description: String? = null,
    errorMessage: String? = null,
    required: Boolean = false,
    defaultValue: String? = null,
    hintUrl: String? = null,
    readOnly: Boolean = false,
    val future: Boolean = false,
    var pattern: String = ""
) : VisibleInput(
    id,
    stereotype,
    label,
    description,
    errorMessage,
    required,
    defaultValue,
    hintUrl,
    readOnly
), DateInputProperties {

    /**
     * Only the exact default pattern is rewritten, and only on API 23 and lower. For example,
     * "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" becomes "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ". Any custom pattern,
     * including the empty default, is returned as it is.
     */
    override val androidVersionDependsPattern: String get() {
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && DEFAULT_PATTERN == pattern)
            pattern.replace("XXX", "ZZZZZ")
        else {
            pattern
        }
    }

    override fun isOnlyFutureDate(): Boolean = future

    companion object {
        private const val DEFAULT_PATTERN: String = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }
}
