/*
 * Formats card expiry input through a delegate mask, by default 99/99, then trims text whose month
 * cannot be valid. All three TextWatcher callbacks pass through to the delegate. afterTextChanged
 * blocks re-entry because both the delegate and validate may edit s.
 */
package com.garratro.inputs.validators.watchers

import android.text.Editable
import android.text.TextWatcher
import com.garratro.inputs.validators.watchers.jquerymask.JQueryMaskTextWatcher

internal class CardExpirationDateTextWatcher(
    private val delegate: TextWatcher = JQueryMaskTextWatcher(mask = "99/99")
) : TextWatcher {

    private var isEditing = false

    override fun afterTextChanged(s: Editable?) {

        if (s == null) {
            return
        }

        if (isEditing) {
            return
        }

        isEditing = true

        delegate.afterTextChanged(s)

        validate(s)

        isEditing = false
    }

    fun validate(s: Editable) {

        // A single character must be 0 or 1; typing 3 clears the field.
        if (s.length == 1 && !isValidMonthFirstDigit(s.subSequence(0, 1).toString())) {
            s.delete(0, s.length)
        } else if (s.length > 1 && !isValidMonth(s.subSequence(0, 2).toString())) {
            // A month outside 1..12, such as 13 or 00, keeps only its first digit, giving 1 or 0.
            s.delete(1, s.length)
        }
    }

    private fun isValidMonthFirstDigit(monthString: String): Boolean {
        return (monthString.toIntOrNull() ?: -1).let {
            it in 0..1
        }
    }

    private fun isValidMonth(monthString: String): Boolean {
        return (monthString.toIntOrNull() ?: -1).let {
            it in 1..12
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        delegate.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        delegate.onTextChanged(s, start, before, count)
    }
}
