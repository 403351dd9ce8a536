/*
 * Finds the first Output in list order that the Condition accepts for the value; a null or empty
 * list, or no match, yields null.
 */
package ru.garvefen.mobilebanksdk.helpers.extentions

import com.garratro.outputs.dto.item.Output

fun List<Output>?.find(condition: Condition, value:String): Output? {
    this?.let {
        for (input in it) {
            if (condition.check(input, value)){
                return input
            }
        }
    }
    return null
}
