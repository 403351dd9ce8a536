/*
 * Turns a nullable Int into an Int, mapping null to 0, and is callable statically from Java.
 */
package ru.garvefen.mobilebanksdk.utils

import kotlin.jvm.JvmStatic

object IntegerUtils {
    @JvmStatic
    fun toInt(integer: Int?): Int = integer ?: 0
}
