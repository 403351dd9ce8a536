/*
 * A string validator that can also configure its EditText.
 */
package com.garratro.inputs.validators

import android.widget.EditText

interface EditTextValidator : Validator<String> {
    fun prepare(editText: EditText)
}
