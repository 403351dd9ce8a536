/*
 * Queued form of showFragment; it holds the intent object itself, so changes made before replay
 * are seen.
 */
package com.garratro.android.pdk.flow.navagator

class ShowFragmentCommand (private val intent: FragmentNavigatorIntent) : Command() {
    override fun execute(navigator: Navigator) {
        navigator.showFragment(intent)
    }
}
