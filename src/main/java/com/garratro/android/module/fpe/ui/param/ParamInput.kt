package com.garratro.android.module.fpe.ui.param

import android.view.View
import com.garratro.outputs.dto.item.Output

/**
 * A single form field. getValues may return several key/value pairs, and makeRelations links
 * fields to each other.
 */
interface ParamInput {

    fun getId(): String

    val view: View

    fun setValues(storedValues: Map<String, String>)

    fun getValues(): Map<String, String>

    fun getHumanValues(): List<Output>

    val isValid: Boolean

    fun makeRelations(param: ParamInput)

    fun addOnValueChangeListener(listener: OnValueChangeListener)

    fun initWaitActionState()

    fun initReadyToActionState()

    fun saveState(outState: MutableMap<String, Any>)

    fun restoreState(inState: Map<String, Any>)

    interface OnValueChangeListener {

        fun onChange(parameterInput: ParamInput)

    }

}
