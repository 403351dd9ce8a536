/*
 * Finds the first Input in list order that the Condition accepts for the value; a null or empty
 * list, or no match, yields null.
 */
package ru.garvefen.mobilebanksdk.helpers.extentions

import com.garratro.inputs.dto.input.Input

fun List<Input>?.find(condition: Condition, value:String): Input? {
    this?.let {
        for (input in it) {
            if (condition.check(input, value)){
                return input
            }
        }
    }
    return null
}
