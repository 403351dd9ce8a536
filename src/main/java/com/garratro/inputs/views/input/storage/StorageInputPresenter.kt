/*
 * Presents a payment-source input. Values are read from the view's selected PaymentSourceItem
 * under the input id; with nothing selected, both maps come back empty.
 */
package com.garratro.inputs.views.input.storage

import androidx.collection.ArrayMap

import com.garratro.inputs.dto.input.StorageInput
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.inputs.views.input.InputContract

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

open class StorageInputPresenter(
    input: StorageInput
) : CommonInputPresenter<
        InputContract.View<PaymentSourceItem>,
        PaymentSourceItem,
        Validator<in PaymentSourceItem>
        >(input.id, input.errorMessage, input.hintUrl) {


    /**
     * Ignores the given string and clears the view's selection instead.
     */
    override fun setValue(value: String?): StorageInputPresenter {
        parameterView.setValue(null)
        return this
    }

    override fun getPlainValues(): Map<String, Any> {
        val result = ArrayMap<String, Any>()
        parameterView.value?.let { value ->
            result[id] = value.toStorageEntry()
        }
        return result
    }

    override fun getValues(): Map<String, String> {
        // The string map holds the item's toString form.
        return parameterView.value?.let { mutableMapOf(id to "$it") } ?: mutableMapOf()
    }

    /**
     * Preset values are ignored for this input.
     */
    override fun pickPresetValues(presetValues: Map<String, String>) {

    }

    override fun accept(validator: Validator<in PaymentSourceItem>): StorageInputPresenter {
        validators.plusAssign(validator)
        return this
    }

}
