/*
 * Serializable boolean test on a value of type T.
 */
package ru.garvefen.mobilebanksdk.utils

import java.io.Serializable

interface Predicate<T> : Serializable {

    fun test(t: T): Boolean
}
