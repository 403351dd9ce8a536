/*
 * Creates flows by id and launches them. Each call builds a new instance through createFlow and
 * attaches a navigator: a ContextNavigator for a Context, the fragment's navigator for a
 * FlowFragment, or the navigator given. It then either starts the flow with a bundle or runs a
 * single command.
 */
package com.garratro.android.pdk.flow

import android.content.Context
import android.os.Bundle
import com.garratro.android.pdk.flow.navagator.ContextNavigator
import com.garratro.android.pdk.flow.navagator.Navigator
import com.garratro.android.pdk.flow.ui.FlowFragment

class FlowFactory {

    /**
     * Maps flow ids to flow classes; it is null until assigned, and createFlow throws while it is
     * null.
     */
    internal var flows: Map<String, Class<out Flow>>? = null

    fun start(context: Context, flowId: String, bundle: Bundle = Bundle()): Flow {
        val flow = createFlow(flowId)
        // Writes into the caller's bundle itself and replaces any FLOW_ID already in it.
        bundle.putString(ExtraKeys.FLOW_ID, flowId)
        flow.setNavigator(ContextNavigator(context))
        // A flow that is not a StartableFlow comes back with its navigator set, but nothing has
        // run.
        if (flow is StartableFlow) {
            flow.start(bundle)
        }
        return flow
    }

    fun start(fragment: FlowFragment, flowId: String, bundle: Bundle = Bundle()): Flow {
        return start(fragment.navigator, flowId, bundle)
    }

    fun start(navigator: Navigator, flowId: String, bundle: Bundle = Bundle()): Flow {
        val flow = createFlow(flowId)
        bundle.putString(ExtraKeys.FLOW_ID, flowId)
        flow.setNavigator(navigator)
        if (flow is StartableFlow) {
            flow.start(bundle)
        }
        return flow
    }

    @JvmOverloads
    fun execute(context: Context, flowId: String, commandId: String, commandData: CommandData? = null): Flow {
        val flow = createFlow(flowId)
        flow.setNavigator(ContextNavigator(context))
        // No state is passed, so the flow's execute gets null for state.
        flow.execute(commandId, commandData = commandData)
        return flow
    }

    @JvmOverloads
    fun execute(fragment: FlowFragment, flowId: String, commandId: String, commandData: CommandData? = null): Flow {
        return execute(fragment.navigator, flowId, commandId, commandData)
    }

    fun execute(navigator: Navigator, flowId: String, commandId: String, commandData: CommandData? = null): Flow {
        val flow = createFlow(flowId)
        flow.setNavigator(navigator)
        flow.execute(commandId, commandData = commandData)
        return flow
    }

    internal fun createFlow(flowId: String): Flow {
        val flows = flows ?: throw RuntimeException("Flows didn't initialized")
        val c = flows[flowId] ?: throw RuntimeException("Nobody know flow with id == $flowId")
        // Reflection needs a no-argument constructor, so each registered class must pass its own
        // flowId to Flow.
        return c.newInstance().also {
            it.factory = this
        }!!
    }
}
