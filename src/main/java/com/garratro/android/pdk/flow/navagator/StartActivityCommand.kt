/*
 * Executing this command hands the stored ActivityNavigatorIntent to the navigator, which starts
 * that activity.
 */
package com.garratro.android.pdk.flow.navagator

internal class StartActivityCommand(
        private val intent: ActivityNavigatorIntent
) : Command() {
    override fun execute(navigator: Navigator) {
        navigator.startActivity(intent)
    }
}
