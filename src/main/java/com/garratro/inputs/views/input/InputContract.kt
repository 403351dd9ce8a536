package com.garratro.inputs.views.input

import android.content.Context
import com.garratro.inputs.validators.Validator
import com.garratro.outputs.dto.item.Output

interface InputContract {

    interface View<Value> {
        fun isEmpty(): Boolean
        fun getView(): android.view.View
        fun getValue(): Value
        fun setValue(value: Value)
        fun setReadOnly(readOnly: Boolean)
        fun isReadOnly(): Boolean

        fun setError(error: String?)
        fun setHintUrl(hintUrl: String?)
        fun isValid(): Boolean
        fun setValidationError(error: String?)
        fun getHumanValues(): List<Output>
    }

    /**
     * PresetValue is what setValue accepts and may differ from the Value the view returns;
     * CommonInputPresenter fixes it to String.
     */
    interface Presenter<InputView, Value, TValidator : Validator<in Value>, PresetValue> {

        fun attache(view: InputView, context: Context)
        fun onDetach()

        fun getId(): String

        fun onValueChange()
        fun setErrorIfNotValid()
        /**
         * Returns the presenter so accept and setValue calls can be chained.
         */
        fun accept(validator: TValidator): Presenter<InputView, Value, TValidator, PresetValue>
        fun setValue(value: PresetValue): Presenter<InputView, Value, TValidator, PresetValue>
        fun setReadOnly(readOnly: Boolean)
        fun validators(): List<TValidator>
    }
}
