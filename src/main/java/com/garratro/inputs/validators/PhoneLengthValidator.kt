package com.garratro.inputs.validators

import android.content.Context
import ru.garvefen.mobilebanksdk.R

/**
 * Отвечает за проверку на минимальную длину. В случае невыполнения возвращает ошибку
 * [R.string.error_phone_field_length], а при [min], равном 1, и пустом значении —
 * [R.string.field_must_not_be_empty].
 *
 * @param min минимальная длина для проверки [validate]
 */
internal class PhoneLengthValidator(min: Int) : LengthValidator(min) {

    /**
     * Null is never an error, and min 0 turns the check off.
     */
    override fun validate(context: Context, value: String?): List<String>? {
        if (value == null) return null
        if (min == 0) return null
        // With min 1 an empty value gets the empty-field message; with larger min it gets the
        // length message.
        if (min == 1 && value.isEmpty()) return listOf(context.getString(R.string.field_must_not_be_empty))
        if (value.length < min) {
            return listOf(context.getString(R.string.error_phone_field_length).format(min))
        }
        return null
    }
}
