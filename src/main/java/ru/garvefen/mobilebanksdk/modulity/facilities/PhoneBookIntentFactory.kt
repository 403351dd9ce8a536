/*
 * Builds an Intent from a Context; implementers choose its target.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities

import android.content.Context
import android.content.Intent

interface PhoneBookIntentFactory {

    fun create(context: Context): Intent
}
