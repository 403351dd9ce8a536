/*
 * Lets a module supply key-to-flow-class entries that Flows.init merges into the factory.
 */
package com.garratro.android.pdk.flow.modulity

import com.garratro.android.pdk.flow.Flow

interface FlowUser {
    fun getFlows(): Map<String, Class<out Flow>>
}
