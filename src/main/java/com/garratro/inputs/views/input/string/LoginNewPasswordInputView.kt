/*
 * New-password field for the login screen that keeps NewPasswordInputView's behaviour and only
 * swaps in the login layout, binding both the value and the repeat edit fields from it.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.view.LayoutInflater
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class LoginNewPasswordInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>) : NewPasswordInputView(context, presenter) {
    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_login_new_password, this)
        editValue = findViewById(R.id.edit_value)
        editValueRepeat = findViewById(R.id.edit_value_repeat)
    }
}
