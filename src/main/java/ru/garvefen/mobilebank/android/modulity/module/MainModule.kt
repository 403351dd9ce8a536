/*
 * Registers two flows by string key: the main flow and the enrollment flow.
 */
package ru.garvefen.mobilebank.android.modulity.module

import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.modulity.FlowUser
import ru.garvefen.mobilebank.android.flow.MainFlow
import ru.garvefen.mobilebanksdk.flow.EnrollmentFlow

class MainModule : FlowUser{
    /**
     * Built once per instance; getFlows returns this same map on every call.
     */
    private val flows: Map<String, Class<out Flow>> = mapOf(
            Pair("module.main", MainFlow::class.java),
            Pair("module.pdk.enroll", EnrollmentFlow::class.java)
    )

    override fun getFlows() = flows
}
