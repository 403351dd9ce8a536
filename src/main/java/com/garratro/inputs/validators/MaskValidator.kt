/*
 * Validates input against a jQuery Mask style pattern by delegating to JQueryMaskTextWatcher,
 * which is also attached to the field along with its maxLength and an input type.
 */
package com.garratro.inputs.validators

import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.garratro.inputs.validators.watchers.jquerymask.JQueryMaskTextWatcher
import ru.garvefen.mobilebanksdk.R

/**
 * Валидация ввода по маске в синтаксисе JQuery Mask
 */
internal class MaskValidator(
    val mask: String
) : BaseTextLengthValidator() {

    private val watcher = JQueryMaskTextWatcher(mask)

    /**
     * A mask of only digits, whitespace and ( ) + - ? gives a phone keyboard, e.g. "+7 (000)
     * 000-00-00"; any letter gives plain text.
     */
    fun getInputType(): Int = if (mask.matches("[()+\\-\\?\\s\\d]+".toRegex())) {
        InputType.TYPE_CLASS_PHONE
    } else {
        InputType.TYPE_CLASS_TEXT
    }

    override fun prepare(editText: EditText) {
        editText.addTextChangedListener(watcher)
        val maxLength = watcher.maxLength
        // A maxLength of 0 skips the length limit.
        if (maxLength != 0) addLengthValidator(maxLength, editText)
        editText.inputType = getInputType()
    }

    override fun validate(context: Context, value: String?): List<String>? {
        if (value.isNullOrEmpty()) return null
        if (!watcher.isValid(value)) {
            return mutableListOf(context.getString(R.string.error_invalid_input_format))
        }
        return null
    }
}
