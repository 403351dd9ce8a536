/*
 * Matches an Output or Input whose stereotype equals the given value exactly, for the list find
 * extensions.
 */
package ru.garvefen.mobilebanksdk.helpers.extentions

import com.garratro.inputs.dto.input.Input
import com.garratro.outputs.dto.item.Output

class ByStereotype : Condition {
    override fun check(output: Output, v: String): Boolean = output.stereotype == v

    override fun check(input: Input, v: String): Boolean = input.stereotype == v

}
