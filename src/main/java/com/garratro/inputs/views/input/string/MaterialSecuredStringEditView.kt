/*
 * Same string input as MaterialStringEditView, but it inflates a different layout. The parent
 * constructor calls this bindView override before it adds its text and focus listeners.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class MaterialSecuredStringEditView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator,*>,
    @StyleRes themeResId: Int
) : MaterialStringEditView(context,presenter, themeResId),
    StringInputContract.View {


    override fun bindView() {
        // themeResId is the parent's constructor property, so it is already set when the parent's
        // init block calls this method.
        LayoutInflater.from(ContextThemeWrapper(context, themeResId))
            .inflate(R.layout.view_input_secured_material_string, this)
        editText = findViewById(R.id.edit_text)
    }
}
