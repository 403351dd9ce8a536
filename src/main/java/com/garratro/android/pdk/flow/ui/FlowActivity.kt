/*
 * Runs a Flow from an activity. The subclass's flowFactory builds the flow once, from the
 * "flow_id" intent extra. The flow holds a navigator only between onResume and onPause. Commands
 * from execute go to the flow with the "flow_state" extra of the launching intent, and activity
 * results go to the flow too.
 */
package com.garratro.android.pdk.flow.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garratro.android.pdk.flow.CommandData
import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.FlowFactory
import com.garratro.android.pdk.flow.FlowState
import com.garratro.android.pdk.flow.extensions.secureWindow
import com.garratro.android.pdk.flow.navagator.ActivityNavigator

abstract class FlowActivity : AppCompatActivity(), FlowExecutor {
    private var flow: Flow? = null

    /**
     * Every read builds a new ActivityNavigator; subclasses can override this to supply a
     * different one.
     */
    protected open val navigator: ActivityNavigator
        get() = ActivityNavigator(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.secureWindow()
        val flowId = intent.getStringExtra("flow_id")

        // With no "flow_id" extra, no flow is created, and every later call only touches a null
        // flow and does nothing.
        if (flow === null && flowId !== null) {
            flow = flowFactory.createFlow(flowId)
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
        flow?.execute(commandId, data, intent.extras?.getSerializable("flow_state") as FlowState?)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        flow?.onActivityResult(requestCode, resultCode, data)
    }

    abstract val flowFactory: FlowFactory
}
