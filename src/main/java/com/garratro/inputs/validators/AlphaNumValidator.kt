/*
 * Checks that text holds only letters and digits, and attaches a text watcher to the field during
 * preparation.
 */
package com.garratro.inputs.validators

import android.content.Context
import android.widget.EditText
import com.garratro.inputs.validators.watchers.AlphaNumTextWatcher
import ru.garvefen.mobilebanksdk.R

/**
 * Валидация EditText на цифры и буквы. Ограничивает набор символов
 * с помощью [AlphaNumTextWatcher]
 */
internal class AlphaNumValidator : EditTextValidator {

    val watcher = AlphaNumTextWatcher()

    override fun validate(
        context: Context,
        value: String?
    ): List<String>? {
        // Null or empty input yields null; otherwise the list is empty when valid or holds one
        // error.
        if (value.isNullOrEmpty()) return null
        val errors = mutableListOf<String>()
        if (!isValid(value))
            errors.add(context.getString(R.string.error_only_digits_and_letters))
        return errors
    }

    private fun isValid(value: String): Boolean {
        for (ch in value) {
            // Character.isLetterOrDigit accepts letters of any script, so "Ab12" passes but "a-1"
            // fails at the hyphen.
            if (!Character.isLetterOrDigit(ch)) return false
        }
        return true
    }

    override fun prepare(editText: EditText) {
        editText.addTextChangedListener(watcher)
    }
}
