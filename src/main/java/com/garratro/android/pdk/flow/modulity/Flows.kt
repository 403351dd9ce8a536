/*
 * Merges each flow user's map in list order, then flowsOverriding, and hands the result to the
 * factory. For a duplicate key, flowsOverriding wins over every user, and a later user wins over
 * an earlier one.
 */
package com.garratro.android.pdk.flow.modulity

import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.FlowFactory

abstract class Flows {
    fun init(flowFactory: FlowFactory, flowUsers: List<FlowUser>?) {
        val flowsMap = HashMap<String, Class<out Flow>>(1000)
        if (flowUsers != null) {
            for (user in flowUsers) {
                flowsMap.putAll(user.getFlows())
            }
        }
        flowsMap.putAll(flowsOverriding)
        flowFactory.flows = flowsMap
    }

    abstract val flowsOverriding: Map<String, Class<out Flow>>
}
