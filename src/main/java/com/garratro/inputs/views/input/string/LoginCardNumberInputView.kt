/*
 * Login card-number field that keeps LoginStringInputView's behaviour but inflates the
 * secured-string layout, binding the same editValue and icon ids so setIcon still works on it.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.view.LayoutInflater
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

open class LoginCardNumberInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>) : LoginStringInputView(context, presenter) {
    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_login_secured_string, this)
        editValue = findViewById(R.id.edit_value)
        icon = findViewById(R.id.icon)
    }
}
