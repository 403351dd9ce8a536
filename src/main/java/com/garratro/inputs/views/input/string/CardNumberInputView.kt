/*
 * Card-number field on top of StringInputView that inflates its own layout, keeps digits
 * left-to-right in right-to-left locales, and attaches LuhnErrorWatcher to the surrounding
 * TextInputLayout to show errors while the user types.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import com.google.android.material.textfield.TextInputLayout
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.ui.watchers.LuhnErrorWatcher

class CardNumberInputView(context: Context, presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>) : StringInputView(context, presenter) {
    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_cardnumber_string, this)
        editValue = findViewById(R.id.edit_value)
        // Under an RTL locale the digits keep left-to-right order, and right gravity aligns them
        // to the RTL side.
        if (isRTL(resources.configuration.locale)) {
            editValue.textDirection = View.TEXT_DIRECTION_LTR
            editValue.gravity = Gravity.RIGHT
        }
        editValue.addTextChangedListener(LuhnErrorWatcher(findViewById<TextInputLayout>(R.id.text_input_layout)))
    }

    /**
     * Spaces are stripped first, so "4000 0000" reaches luhnAlgorithm as "40000000".
     */
    override fun isValid(): Boolean =
        LuhnErrorWatcher.luhnAlgorithm(editValue.text.toString().replace(" ", ""))
}
