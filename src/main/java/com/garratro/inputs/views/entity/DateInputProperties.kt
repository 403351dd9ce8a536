/*
 * Declares date-input properties: a pattern string and a future-only flag that defaults to false.
 */
package com.garratro.inputs.views.entity

interface DateInputProperties : InputProperties {
    val androidVersionDependsPattern: String?

    fun isOnlyFutureDate(): Boolean {
        return false
    }
}
