/*
 * Prepares a password EditText for digit-only entry when module settings require digits-only
 * passwords; otherwise the field is left unchanged.
 */
package com.garratro.inputs.views.input

import android.widget.EditText
import com.garratro.inputs.validators.OnlyNumberPasswordValidator
import ru.garvefen.mobilebanksdk.settings.ModuleProperties

class EditTextPasswordConfigurator {

    fun configure(editText: EditText) {
        val digitsOnly = ModuleProperties.isUserPasswordDigitsOnly()

        if (digitsOnly) {
            OnlyNumberPasswordValidator.prepareView(editText)
        }
    }

}
