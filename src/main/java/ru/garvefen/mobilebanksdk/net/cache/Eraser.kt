/*
 * Clears some cached data when erase is called; implementations must be Serializable.
 */
package ru.garvefen.mobilebanksdk.net.cache

import java.io.Serializable

interface Eraser : Serializable {
    fun erase()
}
