/*
 * Implements a parameter input that is never shown or edited but still adds a fixed value to the
 * submitted map. It always reports itself valid and ignores state, stored values, relations and
 * listeners, so getValues is its only output.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import android.content.Context
import android.view.View

import com.garratro.android.module.fpe.net.dto.item.param.HiddenParam
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.outputs.dto.item.Output

class HiddenPresenter(private val context : Context, private val param : HiddenParam) : ParamInput {
    override fun getId(): String {
        return param.id
    }

    override fun getView(): View {
        // Each call returns a new GONE view, which takes no space in the layout.
        val view = View(context)
        view.visibility = View.GONE
        return view
    }

    override fun getValues(): Map<String, String> {
        // Sends param.value unless it is null or empty; in that case settings.value is sent
        // instead.
        return mapOf(param.id to if (param.value.isNullOrEmpty()) param.settings.value else param.value) as Map<String, String>
    }

    override fun getHumanValues(): List<Output> {
        // Adds nothing to the human-readable output.
        return listOf()
    }

    override fun saveState(outState: MutableMap<String, Any>) {
        //DO NOTHING
    }

    override fun restoreState(inState: Map<String, Any>) {
        //DO NOTHING
    }

    override fun initWaitActionState() {
        //DO NOTHING
    }

    override fun initReadyToActionState() {
        //DO NOTHING
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun setValues(storedValues: Map<String, String>) {
        //DO NOTHING
    }

    override fun makeRelations(param: ParamInput) {
        //DO NOTHING
    }

    override fun addOnValueChangeListener(listener: ParamInput.OnValueChangeListener) {
        //DO NOTHING
    }
}
