/*
 * A SelectInputView variant that inflates the login-styled layout in place of the base one and
 * hands its spinner to the inherited field. Entries, values and selection handling all come from
 * SelectInputView.
 */
package com.garratro.inputs.views.input.select

import android.content.Context
import android.view.LayoutInflater
import android.widget.Spinner
import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class LoginSelectInputView(
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
    list: List<SelectionListEntry>,
    emptyLabel: String?
) : SelectInputView(context, presenter, list, emptyLabel) {
    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_login_select, this)

        val spinner = findViewById<Spinner>(R.id.spinner)
        this.spinner = spinner
    }
}
