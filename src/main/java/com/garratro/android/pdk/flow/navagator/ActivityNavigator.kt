/*
 * Navigator that starts activities from one FlowActivity, building each Intent through
 * createActivityIntent, and closes by finishing that activity. It has no fragment container, so
 * showFragment always throws and points to ActivityWithFragmentNavigator.
 */
package com.garratro.android.pdk.flow.navagator

import com.garratro.android.pdk.flow.ui.FlowActivity
import java.util.MissingResourceException

/**
 * Позволяет переходить от одного [FlowActivity] к другому.
 */
open class ActivityNavigator(private val activity: FlowActivity) : IntentNavigator() {

    override fun startActivity(intent: ActivityNavigatorIntent) {
        val nextActivityIntent = createActivityIntent(activity, intent)
        activity.startActivity(nextActivityIntent)
    }

    override fun startActivityForResult(intent: ActivityNavigatorIntent, requestCode: Int) {
        val nextActivityIntent = createActivityIntent(activity, intent)
        activity.startActivityForResult(nextActivityIntent, requestCode)
    }

    override fun showFragment(intent: FragmentNavigatorIntent) {
        // The key argument names the container id that this navigator lacks.
        throw MissingResourceException(
            "No layout resource, use ActivityWithFragmentNavigator",
            ActivityNavigator::class.java.name,
            "fragmentLayoutId"
        )
    }

    override fun closeCurrent() {
        activity.finish()
    }
}
