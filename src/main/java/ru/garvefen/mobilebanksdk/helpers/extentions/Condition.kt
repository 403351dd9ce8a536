/*
 * Predicate over an Input or Output and a string, called per element by find.
 */
package ru.garvefen.mobilebanksdk.helpers.extentions

import com.garratro.inputs.dto.input.Input
import com.garratro.outputs.dto.item.Output

interface Condition{
    fun check(output: Output, v: String): Boolean
    fun check(input: Input, v: String): Boolean
}
