/*
 * Extends SimpleOutputFactory and changes only how strings render. Outputs with a non-blank
 * stereotype take the parent path, while null, empty or whitespace-only stereotypes get
 * SecondaryStringParameterOutput.
 */
package com.garratro.outputs

import android.content.Context
import android.view.View
import com.garratro.outputs.dto.item.parameters.StringOutput
import com.garratro.outputs.view.output.string.SecondaryStringParameterOutput

class SecondaryInformationOutputFactory(format: CurrencyFormat): SimpleOutputFactory(format) {
    /**
     * isNullOrBlank treats "" and " " like null, so those strings also take the secondary view.
     */
    override fun createString(context: Context, output: StringOutput): View? =
        if (!output.stereotype.isNullOrBlank()) super.createString(context, output)
        else SecondaryStringParameterOutput(context, null, 0, output)

    companion object {
        // Shared with OutputFactoryName and matched by name in OutputFactory.newInstance.
        const val NAME = "secondary_information"
    }
}
