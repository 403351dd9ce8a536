/*
 * Lets UI code send a command id, with optional data, to a flow.
 */
package com.garratro.android.pdk.flow.ui

import com.garratro.android.pdk.flow.CommandData

interface FlowExecutor {
    fun execute(commandId: String, data: CommandData? = null)
}
