/*
 * Builds a container's parameter inputs from FPEParam descriptions through FPEParamsFactory, then
 * answers validity, value and state queries over that one list. show must run first: it empties
 * the container and the list, creates an input for each param the factory accepts, wires the
 * change listener and applies templateParamValues if they are set. The other methods read that
 * same params list. Before show, or after show with no inputs, they act on nothing and return true
 * or an empty map. saveState replaces the stored map, and restoreState replays it only once a save
 * has happened.
 */
package com.garratro.android.module.fpe.ui.param

import android.view.ViewGroup
import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.outputs.dto.item.Output
import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator

class FPEParamManager(private val factory: FPEParamsFactory,
                      private val instruments: InputInstruments) {

    var eraser: EraserDelegator? = null

    private var params: MutableList<ParamInput>? = null

    private var state: MutableMap<String, Any>? = null

    var templateParamValues: Map<String, String>? = null

    fun show(inputs: List<FPEParam>?, container: ViewGroup, onChangeListener: ParamInput.OnValueChangeListener) {
        // Reset before the empty check, so a null or empty input list also leaves no stale inputs
        // for the later queries.
        params = null
        container.removeAllViews()

        if (inputs.isNullOrEmpty()) {
            return
        }

        val context = container.context

        params = ArrayList(inputs.size)

        inputs.forEach {
            // Params for which the factory returns null, such as UnknownParam, get no view and are
            // skipped.
            factory.create(context, it, instruments, eraser)?.let { input ->
                input.addOnValueChangeListener(onChangeListener)
                params!!.add(input)
                container.addView(input.view)
            }
        }

        if (templateParamValues != null) {
            params!!.forEach {
                // Every input receives the whole template map, not a slice keyed to it.
                it.setValues(templateParamValues!!)
            }
        }
    }

    fun isParametersValid(): Boolean {
        params?.forEach {
            if (!it.isValid) return false
        }
        return true
    }

    fun getParametersValues(): Map<String, String> {
        val result = HashMap<String, String>()
        if (params.isNullOrEmpty()) {
            return result
        }

        params!!.forEach {
            // On duplicate keys, an input later in the list overwrites an earlier one.
            result.putAll(it.getValues())
        }

        return result
    }

    fun getHumanValues(): LinkedHashMap<String, List<Output>> {
        val result = LinkedHashMap<String, List<Output>>()
        if (params.isNullOrEmpty()) {
            return result
        }

        params!!.forEach {
            // LinkedHashMap keeps creation order; a repeated id keeps its first position but takes
            // the last input's values.
            result[it.getId()] = it.getHumanValues()
        }

        return result
    }

    fun setActivityTitle(title: String) {
        params?.forEach {
            (it as? ActivityTitleInput)?.apply {
                this.setActivityTitle(title)
            }
        }
    }

    fun saveState() {
        // A fresh map on each save, so values from an earlier save do not carry over.
        state = HashMap()
        params?.forEach {
            it.saveState(state!!)
        }
    }

    fun restoreState() {
        if (state == null) {
            return
        }

        params?.forEach {
            it.restoreState(state!!)
        }
    }

}
