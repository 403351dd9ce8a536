/*
 * Multi-line variant of the string input. After the parent has bound the layout and listeners, it
 * lifts the line limit and turns off single-line mode.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.view.inputmethod.EditorInfo
import androidx.annotation.StyleRes
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract

class MaterialTextInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator,*>,
    @StyleRes themeResId: Int
) : MaterialStringEditView(context, presenter, themeResId) {
    init {
        getEditText()?.maxLines = Int.MAX_VALUE
        getEditText()?.setSingleLine(false)
        // With this flag the keyboard's enter key is not shown as an action, so it can insert line
        // breaks.
        getEditText()?.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
    }
}
