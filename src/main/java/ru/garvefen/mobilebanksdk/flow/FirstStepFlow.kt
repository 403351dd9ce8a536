/*
 * Shared first-step logic for flows. It picks the prioritized EnterUser module and returns an
 * intent for that module's first fragment. When the module belongs to another flow, it dispatches
 * the first-step command there and returns null.
 */
package ru.garvefen.mobilebanksdk.flow

import com.garratro.android.pdk.flow.CommandData
import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.navagator.FragmentNavigatorIntent
import ru.garvefen.mobilebanksdk.flow.FlowIds.MainFlowIds
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser

abstract class FirstStepFlow(private val flowId: String) : Flow(flowId) {

    protected fun createFirstStepIntent(data: CommandData?): FragmentNavigatorIntent? {
        // FirstViewStepCommandData selects the entry by its priority; any other data uses the
        // default choice.
        val enterUser: EnterUser? = if (data is FirstViewStepCommandData)
            ModulesManagerHelper.getPrioritizeEnterUser(data.priority)
        else
            ModulesManagerHelper.getPrioritizeEnterUser()

        return if (enterUser != null) {

            if (enterUser.flowId != flowId) {
                // The prioritized entry belongs to another flow: hand the first step over to it
                factory.execute(navigator, enterUser.flowId, MainFlowIds.FirstFragment, data)
                null
            } else
                FragmentNavigatorIntent(enterUser.firstFragment).apply(false, false)

        } else
            null
    }

}
