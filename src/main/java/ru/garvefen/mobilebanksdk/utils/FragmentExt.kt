/*
 * Looks up a fragment argument by key, giving null when the fragment has no arguments.
 */
package ru.garvefen.mobilebanksdk.utils

import androidx.fragment.app.Fragment

fun Fragment.argument(key: String): Any? {
    val arguments = this.arguments ?: return null
    return arguments[key]
}
