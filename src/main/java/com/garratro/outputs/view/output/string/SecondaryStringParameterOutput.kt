/*
 * Renders one Output as a single secondary text line, built from its label and string value
 * through a string template. All constructors lead to the primary one, and only the four-argument
 * form can supply a parameter; the others pass null, which gives an empty line.
 */
package com.garratro.outputs.view.output.string

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import com.garratro.outputs.view.transfer.ParameterOutput
import ru.garvefen.mobilebanksdk.R

class SecondaryStringParameterOutput(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int, parameter: Output?
) : FrameLayout(context, attrs, defStyleAttr), ParameterOutput {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null)

    private var parameter: Output? = null
    private var textValue: TextView? = null

    override fun getView(): View = this

    init {
        FrameLayout.inflate(getContext(), R.layout.view_parameter_output_string_secondary, this)
        textValue = findViewById(R.id.text_value)
        append(parameter)
    }

    private fun append(parameter: Output?) {

        this.parameter = parameter

        // Both parts must be non-blank: for label Fee and a StringOutput value 10, the template
        // gets Fee and 10, while a blank label or a non-string Output gives an empty string.
        val key = parameter?.label
        val value = (parameter as? StringOutput)?.value

        textValue?.text =
            if (key.isNullOrBlank() || value.isNullOrBlank()) "" else context.getString(
                R.string.template_parameter_output_secondary_string,
                key,
                value
            )
    }
}
