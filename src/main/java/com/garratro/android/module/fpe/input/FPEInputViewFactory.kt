/*
 * Decides which view to build for a select input: a FilteringSelectInputView when the choice list
 * is long or has long labels, otherwise the base SimpleInputViewFactory select. Subclasses can
 * override the decision and its two thresholds through the open hooks. createInstance exposes the
 * factory under the name "fpe".
 */
package com.garratro.android.module.fpe.input

import android.content.Context

import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.entity.SelectInputProperties
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.input.InputViewFactoryUser
import com.garratro.inputs.views.input.SimpleInputViewFactory
import com.garratro.inputs.views.input.select.FilteringSelectInputView

open class FPEInputViewFactory : SimpleInputViewFactory() {

    override fun createSelect(
        context: Context,
        input: SelectInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
        instruments: InputInstruments): InputContract.View<Any> {
        return if (shouldCreateFilteringSelectionView(input)) {
            // A null selection list becomes an empty one here. The default check never takes this
            // branch for a null list, but an override of shouldCreateFilteringSelectionView might.
            FilteringSelectInputView(context, presenter, input.selectionList_
                    ?: listOf(), input.placeholder_).apply {
                title = input.label_
                isReadOnly = input.readOnly_
                input.description_?.let { setInfoDialog(null, it) }
            } as InputContract.View<Any>
        } else super.createSelect(context, input, presenter, instruments)
    }

    protected open fun shouldCreateFilteringSelectionView(input: SelectInputProperties): Boolean {
        val items = input.selectionList_

        val maxLabelLength = filteringItemMaxLabelLength()
        val maxItemsCountToUsePicker = filteringMaxItemsCountToUsePicker()

        // Button-styled selects never use the filtering picker
        if (input.stereotype_ == "buttons" || items == null) return false

        // With the defaults, 20 or more items pick the filtering view. Below that it is picked
        // only if some label is over 40 characters; for example, 5 items with one 41-character
        // label returns true.
        return if (items.size > maxItemsCountToUsePicker) true
        else items.count { it.label.length > maxLabelLength } > 0
    }

    protected open fun filteringItemMaxLabelLength() = 40

    protected open fun filteringMaxItemsCountToUsePicker() = 19

    companion object {
        const val NAME = "fpe"

        fun createInstance(): InputViewFactoryUser = object : InputViewFactoryUser {
            override fun getFactoryName(): String = NAME
            // Each call builds a new factory instance.
            override fun getFactory(): FPEInputViewFactory = FPEInputViewFactory()
        }
    }
}
