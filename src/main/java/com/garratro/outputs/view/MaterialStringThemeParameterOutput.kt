/*
 * Shows one Output as a title and value pair in a layout inflated from layoutId, which must
 * contain text_title and text_value views. The constructor fills both texts once from value,
 * choosing how to turn the value into a string by its concrete type, and getView returns the
 * inflated layout.
 */
package com.garratro.outputs.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.garratro.outputs.CurrencyFormat
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.BooleanOutput
import com.garratro.outputs.dto.item.parameters.DatetimeOutput
import com.garratro.outputs.dto.item.parameters.MoneyOutput
import com.garratro.outputs.dto.item.parameters.StringOutput
import com.garratro.outputs.view.transfer.ParameterOutput
import ru.garvefen.mobilebanksdk.R

class MaterialStringThemeParameterOutput(
    private val context: Context,
    @LayoutRes private val layoutId: Int = R.layout.view_theme_material_output_string,
    private val currencyFormat: CurrencyFormat? = null,
    value: Output
) : ParameterOutput {

    override fun getView(): View {
        return layoutView
    }

    /**
     * Inflated with no parent, so the caller must attach it; the findViewById lookups below rely
     * on this property being initialised first.
     */
    private val layoutView: View = LayoutInflater.from(context).inflate(layoutId, null)
    private val textTitle: TextView = layoutView.findViewById<TextView>(R.id.text_title)
    private val textValue: TextView = layoutView.findViewById<TextView>(R.id.text_value)

    init {
        textTitle.text = value.label
        textValue.text = format(value)
    }

    /**
     * Checks run in order and the first match wins; a MoneyOutput with no currencyFormat skips the
     * money branch, and an Output matching no branch yields null, so the value text shows nothing.
     */
    private fun format(output: Output): String? {
        return if (output is BooleanOutput) {
            context.getString(if (output.isValue) R.string.bool_true_input else R.string.bool_false_input)
        } else if (output is MoneyOutput && currencyFormat != null) {
            currencyFormat.format(output.value.amount, output.value.currency)
        } else if (output is DatetimeOutput) {
            output.formattedDate
        } else if (output is StringOutput) {
            output.value
        } else null
    }
}
