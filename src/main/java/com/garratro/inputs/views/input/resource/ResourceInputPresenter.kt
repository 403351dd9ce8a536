/*
 * Connects an image input view to its form data by moving values across as Base64 text. Incoming
 * strings are decoded to bytes and passed to the view, and the view's bytes are encoded back under
 * the input's id. Blank input is ignored, and an empty map is returned when the view holds no
 * image.
 */
package com.garratro.inputs.views.input.resource

import android.util.Base64

import androidx.collection.ArrayMap

import com.garratro.inputs.dto.input.ResourceInput
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.inputs.views.input.InputContract

class ResourceInputPresenter(
    private val input: ResourceInput
) :
    CommonInputPresenter<InputContract.View<ByteArray>, ByteArray, Validator<in ByteArray>>(
        input.id, input.errorMessage, input.hintUrl
    ) {

    private val TAG = "ResourceInputPresenter"

    /**
     * Null or blank strings are ignored, so the view keeps its previous image. Flag 0 is
     * Base64.DEFAULT.
     */
    override fun setValue(value: String?) = apply {
        if (!value.isNullOrBlank()) {
            val bytes = Base64.decode(value, 0)
            parameterView.setValue(bytes)
        }
    }

    /**
     * Only the entry keyed by this input's id is used, and a missing key changes nothing.
     */
    override fun pickPresetValues(presetValues: Map<String, String>) {
        val value = presetValues[input.id]
        value?.let {
            setValue(value)
        }
    }

    /**
     * Holds the same single Base64 entry as getValues, copied into an ArrayMap.
     */
    override fun getPlainValues(): Map<String, Any?> {
        return ArrayMap<String, Any?>().apply { putAll(getValues()) }
    }

    /**
     * This is empty when no image is set; otherwise it holds one entry mapping the id to the
     * Base64 text of the bytes.
     */
    override fun getValues(): MutableMap<String, String> {
        return parameterView.value?.let {
            mutableMapOf(id to Base64.encodeToString(it, 0))
        } ?: mutableMapOf()
    }

    override fun accept(validator: Validator<in ByteArray>) = apply {
        validators.add(validator)
    }
}
