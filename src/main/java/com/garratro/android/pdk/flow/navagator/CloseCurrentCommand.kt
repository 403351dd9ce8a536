/*
 * Queued form of closeCurrent, replayed by BufferNavigatorWrapper on its navigator.
 */
package com.garratro.android.pdk.flow.navagator

class CloseCurrentCommand : Command() {
    override fun execute(navigator: Navigator) {
        navigator.closeCurrent()
    }
}
