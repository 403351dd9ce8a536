/*
 * Turns locale strings into Locale objects, either through language-tag parsing or by splitting a
 * two-letter language and country pair by hand; both log and return null on failure.
 */
package ru.garvefen.mobilebanksdk.helpers.extentions

import android.util.Log
import java.util.Locale

/** Convert String to Locale */
fun String.toLocale(): Locale? = formatLocale(this)

fun formatLocale(locale: String): Locale? {
    return try {
        Locale.forLanguageTag(locale)
    } catch (e: Exception) {
        Log.e("String.toLocale", "Cannot parse locale from string: $locale", e)
        null
    }
}

/**
 * Underscores become hyphens and only two letters, a hyphen and two letters pass: "en_US" becomes
 * "en-US", then Locale("en", "US"); "eng-US" returns null.
 */
fun formatLocalePreLollipop(locale: String): Locale? {
    // Split and format the locale manually, expecting "ll-CC" or "ll_CC"
    val validLocale = locale.replace("_", "-", true)

    if (!validLocale.matches("^[a-zA-Z]{2}-[a-zA-Z]{2}$".toRegex())) {
        Log.e("String.toLocale", "Cannot recognize locale from string: $validLocale")
        return null
    }

    val parts = validLocale.split("-")

    return Locale(parts[0], parts[1])
}
