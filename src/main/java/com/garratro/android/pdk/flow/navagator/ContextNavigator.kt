package com.garratro.android.pdk.flow.navagator

import android.content.Context

/**
 * Позволяет запускать активити из любого [Context]; остальные вызовы навигатора игнорируются.
 */
class ContextNavigator(private val context: Context) : IntentNavigator() {

    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK in the intent flags; none is added here.
     */
    override fun startActivity(intent: ActivityNavigatorIntent) {
        context.startActivity(createActivityIntent(context, intent))
    }

    /**
     * Dropped silently: a plain context cannot receive results.
     */
    override fun startActivityForResult(intent: ActivityNavigatorIntent, requestCode: Int) {
        // not supported
    }

    override fun showFragment(intent: FragmentNavigatorIntent) {
        // not supported
    }

    override fun closeCurrent() {
        // not supported
    }
}
