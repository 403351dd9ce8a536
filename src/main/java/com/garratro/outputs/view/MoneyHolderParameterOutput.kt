/*
 * Shows a MoneyHolderOutput as a titled view: it inflates its layout into itself, then puts the
 * label in the inherited title and passes the value to a MoneySourceView.
 */
package com.garratro.outputs.view

import android.content.Context
import android.view.LayoutInflater
import com.garratro.outputs.dto.item.parameters.MoneyHolderOutput
import com.garratro.outputs.view.transfer.WithTitleParameterOutput
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView

class MoneyHolderParameterOutput(
    context: Context,
    output: MoneyHolderOutput,
    showFrame: Boolean
) : WithTitleParameterOutput(context, showFrame) {

    private val moneySourceView: MoneySourceView

    init {
        // Inflating into this must come before findViewById, or money_source would not be found.
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_output_money_holder, this)
        moneySourceView = findViewById<MoneySourceView>(R.id.money_source)
        append(output)
    }

    private fun append(output: MoneyHolderOutput) {

        title = output.label
        moneySourceView.setSource(output.value)
    }
}
