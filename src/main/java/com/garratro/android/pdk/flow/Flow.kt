/*
 * Base class for a flow, which runs commands by id and navigates through whichever navigator was
 * set last. FlowFactory creates each instance, assigns factory, and sets the navigator before it
 * calls start or execute.
 */
package com.garratro.android.pdk.flow

import android.content.Intent
import com.garratro.android.pdk.flow.navagator.BufferNavigatorWrapper
import com.garratro.android.pdk.flow.navagator.MixInBundleNavigator
import com.garratro.android.pdk.flow.navagator.Navigator

abstract class Flow(private val flowId: String) {


    /**
     * Assigned by FlowFactory.createFlow; reading it on an instance that was not created there
     * throws UninitializedPropertyAccessException.
     */
    lateinit var factory: FlowFactory

    /**
     * Keeps its identity across navigator changes; each read of navigator wraps it with this
     * flowId.
     */
    private val navigatorWrapper = BufferNavigatorWrapper()

    fun setNavigator(navigator: Navigator?) {
        navigatorWrapper.navigator = navigator
    }

    protected val navigator: MixInBundleNavigator
        get() = MixInBundleNavigator(navigatorWrapper, flowId)

    abstract fun execute(commandId: String, commandData: CommandData? = null, state: FlowState? = null)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
