/*
 * Reads a fragment argument on the first get and caches it, while set replaces the cache. If
 * arguments are missing, or the value is absent or not a T, get throws.
 */
package ru.garvefen.mobilebanksdk.utils

import androidx.fragment.app.Fragment

class Argument<out T>(private val fragment: Fragment, private val extraKey: String) {
    private var arg: T? = null
    fun get(): T {
        if (arg == null) {
            val arguments = fragment.arguments!!
            @Suppress("UNCHECKED_CAST")
            arg = arguments.get(extraKey) as? T
        }
        return arg!!
    }

    fun set(arg: @UnsafeVariance T) {
        this.arg = arg
    }
}
