/*
 * Gives the Flows base class an empty flowsOverriding map, so no String key maps to a Flow class.
 */
package com.garratro.android

import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.modulity.Flows

class FlowsImpl : Flows() {

    override val flowsOverriding: Map<String, Class<out Flow>> = emptyMap()

}
