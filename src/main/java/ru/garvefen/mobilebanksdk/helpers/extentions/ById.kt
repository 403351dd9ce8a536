/*
 * Matches an Output or Input whose id equals the given value exactly and case-sensitively, through
 * Condition.
 */
package ru.garvefen.mobilebanksdk.helpers.extentions

import com.garratro.inputs.dto.input.Input
import com.garratro.outputs.dto.item.Output

class ById : Condition {

    override fun check(output: Output, v: String): Boolean = output.id == v

    override fun check(input: Input, v: String): Boolean = input.id == v

}
