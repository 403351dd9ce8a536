/*
 * Checks a month number entered as text and prepares a numeric field, passing length 2 to
 * addLengthValidator.
 */
package com.garratro.inputs.validators

import android.content.Context
import android.text.InputType
import android.widget.EditText
import ru.garvefen.mobilebanksdk.R

/**
 * Валидация срока действия по месяцу.
 *
 * @param required - является ли поле обязательным для заполнения или же может быть пустым
 */
internal class MonthNumberValidator(private val required: Boolean) : BaseTextLengthValidator() {

    override fun prepare(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        addLengthValidator(2, editText)
    }

    override fun validate(context: Context, value: String?): List<String>? {
        // Empty input is an error only when required is true.
        if (value.isNullOrEmpty()) {
            return if (required) {
                listOf(context.getString(R.string.field_must_not_be_empty))
            } else {
                null
            }
        }
        val month = value.toInt()
        // The range is 1 to 12 inclusive, so "07" gives 7 and passes while "00" and "13" fail.
        return if (month !in 1..12) {
            listOf(context.getString(R.string.error_field_invalid_month))
        } else {
            null
        }
    }

}
