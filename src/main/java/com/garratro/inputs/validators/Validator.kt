/*
 * Validates a value, returning localized error strings or null.
 */
package com.garratro.inputs.validators

import android.content.Context

interface Validator<in T> {
    fun validate(context: Context, value: T?): List<String>?
}
