/*
 * Executing this command passes the stored intent and request code to the navigator, which starts
 * an activity for a result.
 */
package com.garratro.android.pdk.flow.navagator

internal class StartActivityForResultCommand(
        private val intent: ActivityNavigatorIntent,
        private val requestCode: Int
) : Command() {
    override fun execute(navigator: Navigator) {
        navigator.startActivityForResult(intent, requestCode)
    }
}
