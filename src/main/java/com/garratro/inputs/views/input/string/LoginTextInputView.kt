/*
 * Login text field that lifts LoginStringInputView's single-line limit so longer text wraps across
 * any number of lines.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.view.inputmethod.EditorInfo
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract

class LoginTextInputView(context: Context, presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>) : LoginStringInputView(context, presenter) {
    init {
        editValue.maxLines = Int.MAX_VALUE
        editValue.setSingleLine(false)
        // Enter inserts a newline instead of triggering an editor action.
        editValue.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
    }
}
