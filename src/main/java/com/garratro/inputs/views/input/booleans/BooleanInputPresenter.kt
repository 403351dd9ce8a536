package com.garratro.inputs.views.input.booleans

import androidx.collection.ArrayMap
import com.garratro.inputs.dto.input.VisibleInput
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.inputs.views.input.InputContract

open class BooleanInputPresenter(
	input: VisibleInput) : CommonInputPresenter<InputContract.View<Boolean>, Boolean, Validator<Boolean>>(input.id, input.errorMessage, input.hintUrl) {

	override fun setValue(value: String?): BooleanInputPresenter {
		// Null or blank leaves the checkbox unchanged. Otherwise only "true", in any case, checks
		// it, and any other text unchecks it.
		if(!value.isNullOrBlank()) {
			parameterView.setValue(value.toBoolean())
		}
		return this
	}

	/**
	 * Custom method to set value for parameter view
	 *
	 * @param presetValues map that could contain data for current view
	 */
	override fun pickPresetValues(presetValues: Map<String, String>) {
		// A missing key becomes "", so the current state is kept.
		this.setValue(presetValues[id] ?: "")
	}

	/**
	 * Get plain values contained in view
	 */
	override fun getPlainValues(): Map<String, Any?> {
		// Returns a copy of getValues, so the values are the strings "true" or "false".
		return ArrayMap<String, Any?>().apply {
			putAll(getValues())
		}
	}

	/**
	 * get values contained in view
	 */
	override fun getValues(): Map<String, String> {
		val value = parameterView.getValue()
		// A null value gives an empty map rather than an entry for this id.
		return if(value!=null) mutableMapOf(id to value.toString()) else mutableMapOf()
	}

	override fun accept(validator: Validator<Boolean>): BooleanInputPresenter {
		validators.add(validator)
		return this
	}
}
