package com.garratro.inputs.validators

import android.content.Context
import android.text.InputType
import android.widget.EditText
import java.util.Calendar
import ru.garvefen.mobilebanksdk.R

private const val MIN_YEAR = 1970

/**
 * Валидация срока действия до максимального доступного значения
 * в пределах текущего года включительно.
 *
 * @param required - является ли поле обязательным для заполнения или же может быть пустым
 */
internal class YearNumberValidator(private val required: Boolean) : BaseTextLengthValidator() {

    override fun validate(
        context: Context,
        value: String?
    ): List<String>? {
        if (value.isNullOrEmpty()) {
            return if (required) {
                listOf(context.getString(R.string.field_must_not_be_empty))
            } else {
                null
            }
        }
        // Upper bound comes from the device clock, so the accepted range grows each year.
        val maxYear = Calendar.getInstance().get(Calendar.YEAR)
        // Relies on the numeric keyboard and four-character limit from prepare; non-digit text
        // would make toInt throw.
        val year = value.toInt()
        // Both ends inclusive: with the clock in year N, 1970 through N pass.
        return if (year !in MIN_YEAR..maxYear) {
            listOf(context.getString(R.string.error_field_invalid_year))
        } else {
            null
        }
    }

    override fun prepare(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        addLengthValidator(4, editText)
    }

}
