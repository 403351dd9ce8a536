/*
 * A checkbox input that differs from BooleanInputView only in the layout that bindView inflates.
 */
package com.garratro.inputs.views.input.booleans

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class LoginBooleanInputView(context: Context, presenter: InputContract.Presenter<in InputContract.View<Boolean>, Boolean, Validator<Boolean>, *>):
        BooleanInputView(context, presenter) {

    /**
     * Bind view for inflating
     */
    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_login_boolean,this )
        // The layout must contain R.id.check, because the parent constructor sets the change
        // listener on check right after this runs.
        check = findViewById<CheckBox>(R.id.check)
    }
}
