/*
 * Declares the string input view, which adds validator preparation to a generic input of String
 * values.
 */
package com.garratro.inputs.views.input.string

import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract

interface StringInputContract {

    interface View : InputContract.View<String> {
        fun prepare(validator: EditTextValidator)
    }
}
