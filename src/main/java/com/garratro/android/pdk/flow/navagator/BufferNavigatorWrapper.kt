/*
 * Navigator that records each call as a Command and replays queued commands, oldest first, on the
 * wrapped navigator as soon as one is set. While navigator is null, calls only accumulate, so
 * navigation issued before a screen is attached runs once a navigator is assigned.
 */
package com.garratro.android.pdk.flow.navagator

import java.util.LinkedList

class BufferNavigatorWrapper : Navigator {

    private val queue: LinkedList<Command> = LinkedList()

    /**
     * Setting null pauses delivery; the next non-null value receives everything queued in the
     * meantime.
     */
    var navigator: Navigator? = null
        set (value) {
            field = value
            executeIfPossible(value)
        }

    override fun startActivity(intent: ActivityNavigatorIntent) {
        addToQueue(StartActivityCommand(intent))
    }

    override fun startActivityForResult(intent: ActivityNavigatorIntent, requestCode: Int) {
        addToQueue(StartActivityForResultCommand(intent, requestCode))
    }

    override fun showFragment(intent: FragmentNavigatorIntent) {
        addToQueue(ShowFragmentCommand(intent))
    }

    override fun closeCurrent() {
        addToQueue(CloseCurrentCommand())
    }

    private fun addToQueue(command: Command) {
        queue.addLast(command)
        executeIfPossible(navigator)
    }

    private fun executeIfPossible(navigator: Navigator?) {
        if (navigator == null) {
            return
        }

        while (queue.isNotEmpty()) {
            val command: Command = queue.pollFirst()
            command.execute(navigator)
        }
    }

}
