/*
 * Checks an email address against Android's address pattern and sets the field up for email input.
 */
package com.garratro.inputs.validators

import android.content.Context
import android.text.InputType
import android.util.Patterns
import android.widget.EditText
import ru.garvefen.mobilebanksdk.R

/**
 * Валидатор email-адреса с поддержкой данных, введённых через EditText
 */
internal class EmailValidator : EditTextValidator {

    override fun validate(context: Context, value: String?): List<String>? {
        // Null or empty input passes; otherwise the whole string must match the pattern.
        if (value.isNullOrEmpty()) return null
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            return mutableListOf(context.getString(R.string.error_invalid_email))
        }
        return null
    }

    override fun prepare(editText: EditText) {
        // Combines the text class with the email variation.
        editText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                InputType.TYPE_CLASS_TEXT
    }
}
