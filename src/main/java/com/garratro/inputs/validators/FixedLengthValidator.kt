/*
 * Accepts text whose length equals one of the allowed lengths, with exact strings exempted through
 * except. Preparation hands the largest length to addLengthValidator, and the error message lists
 * the allowed lengths.
 */
package com.garratro.inputs.validators

import android.content.Context
import android.widget.EditText
import java.util.LinkedList
import ru.garvefen.mobilebanksdk.R

/**
 * Проверка на соответствие длины введённого значения одной из допустимых длин [lengths].
 * Ограничивает ввод наибольшей из указанных длин.
 */
internal class FixedLengthValidator(
    lengths: List<Int>
) : BaseTextLengthValidator() {

    constructor(length1: Int, length2: Int) : this(listOf(length1, length2))

    // длины хранятся по возрастанию, последняя из них наибольшая
    private val lengths = lengths.sortedBy { it }

    /**
     * Strings added by except pass whatever their length; duplicates are kept and null is ignored.
     */
    private val excepts = LinkedList<String>()

    override fun validate(
        context: Context,
        value: String?
    ): List<String>? {
        if (value.isNullOrEmpty()) return null
        // Empty input, no allowed lengths and exempt strings all pass before the length itself is
        // compared.
        if (lengths.isEmpty()) return null
        if (excepts.contains(value)) return null
        if (lengths.contains(value.length)) return null
        return mutableListOf(context.getErrorText(lengths))
    }

    fun except(except: String?) = apply {
        if (except != null)
            excepts.add(except)
    }

    private fun Context.getErrorText(lengths: List<Int>): String {
        // One and two lengths have their own messages; three or more go through formatValues, e.g.
        // [4, 6, 8] becomes "4, 6 or 8".
        val text = when (lengths.size) {
            1 -> getString(R.string.error_field_fixed_length_1).format(lengths[0])
            2 -> getString(R.string.error_field_fixed_length_2).format(lengths[0], lengths[1])
            else -> getString(R.string.error_field_fixed_length_flex).format(formatValues(lengths))
        }
        return text
    }

    private fun formatValues(values: List<Int>): String = StringBuilder().apply {
        values.forEach {
            when (it) {
                values.first() -> append(it)
                values.last() -> append(" or $it")
                else -> append(", $it")
            }
        }
    }.toString()

    override fun prepare(editText: EditText) {
        if (lengths.isEmpty()) return
        // Lengths are sorted ascending, so last() is the largest.
        addLengthValidator(lengths.last(), editText)
    }
}
