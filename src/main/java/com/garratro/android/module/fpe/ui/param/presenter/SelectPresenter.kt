/*
 * Presents a selection input whose value is kept as is in the view and exported as its toString
 * under the parameter id.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract

class SelectPresenter(
    param: FPEParam,
) : CommonPresenter<InputContract.View<Any>, Any, Validator<Any>, Any>(param, null, null) {

    override fun setValue(value: Any?)
            : InputContract.Presenter<InputContract.View<Any>, Any, Validator<Any>, Any> {
        // Any non-null value that is not a String throws ClassCastException here.
        return setValue(value as String?)
    }

    fun setValue(value: String?): SelectPresenter {
        parameterView.setValue(value)
        return this
    }

    override fun accept(validator: Validator<Any>): SelectPresenter {
        validators.add(validator)
        return this
    }

    override fun getValues(): Map<String, String> {
        return parameterView.value?.let {
            // A view value of 5 becomes a map of the id to "5"; a null value gives an empty map.
            mapOf(getId() to it.toString())
        } ?: mapOf()
    }

    override fun setValues(storedValues: Map<String, String>) {
        // A missing key leaves the current view value untouched.
        if (storedValues.containsKey(getId())) {
            // This calls the String overload directly, so no cast runs on restore.
            setValue(storedValues[getId()]!!)
        }
    }
}
