/*
 * Sealed base for the navigator calls that BufferNavigatorWrapper stores and replays.
 */
package com.garratro.android.pdk.flow.navagator

sealed class Command {
    abstract fun execute(navigator: Navigator)
}
