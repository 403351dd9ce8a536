/*
 * Shared Intent building for the navigators that start activities.
 */
package com.garratro.android.pdk.flow.navagator

import android.content.Context
import android.content.Intent

abstract class IntentNavigator : Navigator {

    protected fun createActivityIntent(context: Context, intent: ActivityNavigatorIntent): Intent {
        val activityIntent = Intent(context, intent.clazz)
        intent.bundle?.let {
            activityIntent.putExtras(it)
        }
        intent.flags?.let {
            // Assignment replaces the Intent's flags instead of adding to them; null flags leave
            // the defaults.
            activityIntent.flags = it
        }
        return activityIntent
    }
}
