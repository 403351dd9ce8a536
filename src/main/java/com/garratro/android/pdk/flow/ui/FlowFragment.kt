/*
 * Fragment version of FlowActivity. It reads "flow_id" and "flow_state" from its own arguments
 * first, then from the host activity's intent. It builds its flow with the host activity's
 * flowFactory. The flow holds a navigator only while the fragment is resumed.
 */
package com.garratro.android.pdk.flow.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garratro.android.pdk.flow.CommandData
import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.FlowState
import com.garratro.android.pdk.flow.navagator.FragmentNavigator

abstract class FlowFragment : Fragment(), FlowExecutor {
    private var flow: Flow? = null

    internal val navigator: FragmentNavigator
        get() = FragmentNavigator(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments win: for example, a fragment with no "flow_id" argument uses the activity's
        // "flow_id" extra instead.
        val flowId = (arguments?.getString("flow_id") ?: activity?.intent?.getStringExtra("flow_id"))

        if (flow === null && flowId !== null) {
            // If the host is not a FlowActivity, the as? cast gives null, and the fragment runs
            // without a flow.
            flow = (activity as? FlowActivity)?.flowFactory?.createFlow(flowId)
        }
    }

    override fun onResume() {
        super.onResume()
        flow?.setNavigator(navigator)
    }

    override fun onPause() {
        super.onPause()
        flow?.setNavigator(null)
    }

    override fun execute(commandId: String, data: CommandData?) {
        // The same order applies here: the arguments' "flow_state" comes first, then the activity
        // intent's extra.
        val state = arguments?.getSerializable("flow_state") as FlowState? ?: activity?.intent?.extras?.getSerializable("flow_state") as FlowState?
        flow?.execute(commandId, data, state)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        flow?.onActivityResult(requestCode, resultCode, data)
    }
}
