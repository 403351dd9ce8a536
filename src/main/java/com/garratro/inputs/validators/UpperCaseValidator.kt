package com.garratro.inputs.validators

import android.content.Context
import android.text.InputFilter
import android.widget.EditText

/**
 * Добавляет в [EditText] фильтр [InputFilter.AllCaps], переводящий все вводимые буквы
 * в верхний регистр
 */
internal class UpperCaseValidator : EditTextValidator {

    override fun validate(
        context: Context,
        value: String?
    ): List<String>? {
        // Only changes input through the filter; never reports errors.
        return null
    }

    /**
     * Добавляет фильтр в [EditText]
     * @param editText поле ввода, куда добавляется фильтр
     */
    override fun prepare(editText: EditText) {
        //добавление фильтра в начало списка всех существующих фильтров
        val filters = arrayListOf<InputFilter>(InputFilter.AllCaps())
        // Existing filters run after AllCaps, so they receive already uppercased text.
        filters.addAll(editText.filters)
        editText.filters = filters.toTypedArray()
    }
}
