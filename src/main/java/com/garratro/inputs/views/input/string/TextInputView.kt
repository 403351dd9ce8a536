/*
 * Turns the string field into a multi-line text area with no line limit, so the enter key adds a
 * new line instead of triggering an editor action.
 */
package com.garratro.inputs.views.input.string

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.EditorInfo
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract

@SuppressLint("ViewConstructor")
class TextInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>
) : StringInputView(context, presenter) {

    init {
        editValue.maxLines = Int.MAX_VALUE
        editValue.setSingleLine(false)
        // Assigning here replaces any IME options set by the layout.
        editValue.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
    }
}
