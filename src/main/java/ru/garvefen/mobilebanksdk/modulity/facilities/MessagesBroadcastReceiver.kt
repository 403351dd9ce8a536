/*
 * Base receiver for the messages-count-updated action that registers itself with a Context at most
 * once, using the shared companion filter and RECEIVER_NOT_EXPORTED. It unregisters only while
 * registered, since Android throws when unregistering a receiver it does not hold.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

abstract class MessagesBroadcastReceiver : BroadcastReceiver() {

    /**
     * Tracked per instance, not per Context, so a second registration with another Context is
     * skipped until unregistered.
     */
    private var registered = false

    fun registerReceiver(context: Context) {
        if (!registered) {
            registered = true
            context.registerReceiver(
                this,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        }
    }

    fun unregisterReceiver(context: Context) {
        if (registered) {
            registered = false
            context.unregisterReceiver(this)
        }
    }

    companion object {

        const val filterValue = "android.intent.action.MESSAGES_COUNT_UPDATED_INTENT"
        @SuppressLint("UnprotectedReceiver")
        val filter  = IntentFilter(filterValue)
    }
}
