/*
 * Reads an intent extra by key, giving null when absent or not a T.
 */
package ru.garvefen.mobilebanksdk.utils

import android.app.Activity

inline fun <reified T> Activity.argument(key: String): T? {
    return this.intent?.extras?.get(key) as? T
}
