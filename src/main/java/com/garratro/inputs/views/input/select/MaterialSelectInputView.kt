/*
 * A SelectInputView variant that inflates the material layout through a ContextThemeWrapper, so
 * the passed themeResId styles the inflated views. Selection handling is inherited unchanged.
 */
package com.garratro.inputs.views.input.select

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.Spinner
import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

open class MaterialSelectInputView(
        context: Context,
        presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
        list: List<SelectionListEntry>,
        emptyLabel: String?,
        themeResId: Int = 0
) : SelectInputView(context, presenter, list, emptyLabel, themeResId) {

    override fun bindView() {
        // The wrapper applies only to this inflation, and the view keeps its own context.
        LayoutInflater.from(ContextThemeWrapper(context, themeResId)).inflate(R.layout.view_input_material_select, this)

        val spinner = findViewById<Spinner>(R.id.spinner)
        this.spinner = spinner
    }
}
