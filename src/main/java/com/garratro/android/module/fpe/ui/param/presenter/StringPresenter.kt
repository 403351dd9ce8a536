/*
 * Presents a plain text input whose value is stored under the parameter id. Each accepted
 * validator is both kept and handed to the view through prepare. Restore reads the parameter id
 * first and, for StringMoneyHolderParam, falls back to its settings.idKey.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.net.dto.item.param.StringMoneyHolderParam
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.string.StringInputContract

open class StringPresenter(private val param: FPEParam) :
    CommonPresenter<StringInputContract.View, String, EditTextValidator, String>(param, null, null) {

    override fun setValue(value: String?): StringPresenter {
        parameterView.setValue(value)
        return this
    }

    override fun accept(validator: EditTextValidator): StringPresenter {
        validators.add(validator)
        parameterView.prepare(validator)
        return this
    }

    override fun getValues(): Map<String, String> {
        val value = parameterView.value
        // A null or empty text adds no entry, so a blank field contributes nothing to the result.
        return if(value.isNullOrEmpty())
            mutableMapOf()
        else
            mutableMapOf(getId() to value)
    }

    override fun setValues(storedValues: Map<String, String>) {
        // The parameter id takes priority; idKey is read only when that key is missing.
        if (storedValues.contains(getId())) {
            setValue(storedValues[getId()]!!)
        }
        else if(param is StringMoneyHolderParam) {
            // The local val shadows the constructor property with the cast type for the lines
            // below.
            val param = param as StringMoneyHolderParam

            if(storedValues.contains(param.settings.idKey)) {
                setValue(storedValues[param.settings.idKey]!!)
            }
        }
    }
}
