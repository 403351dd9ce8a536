/*
 * Requires the whole string to match the mask as a regular expression; null always fails, and
 * preparing the field does nothing.
 */
package com.garratro.inputs.validators

import android.content.Context
import android.widget.EditText
import ru.garvefen.mobilebanksdk.R

class RegexValidator(val mask: String) : EditTextValidator {

    override fun validate(context: Context, value: String?): List<String>? {
        if (value?.matches(mask.toRegex()) == true) {
            return null
        }
        return mutableListOf(context.getString(R.string.error_invalid_input_format))
    }


    override fun prepare(editText: EditText) {
        //interface impl
    }

}
