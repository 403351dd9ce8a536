/*
 * Registers flow classes under string keys for the flow framework. It reuses the shared main and
 * enrollment flows and adds the bank's check-exec flow.
 */
package ru.garvefen.module.bank.alp

import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.modulity.FlowUser

import ru.garvefen.mobilebank.android.flow.MainFlow
import ru.garvefen.mobilebanksdk.flow.EnrollmentFlow
import ru.garvefen.module.bank.alp.flow.AlpCheckExecFlow

class AlpFlowUser : FlowUser {

    /**
     * Built once per instance, so getFlows hands back this same map on every call.
     */
    private val flows: Map<String, Class<out Flow>> = mapOf(
            Pair("module.main", MainFlow::class.java),
            Pair("module.pdk.enroll", EnrollmentFlow::class.java),
            Pair("fpe.check_exec", AlpCheckExecFlow::class.java)
        )

    override fun getFlows() = flows

}
