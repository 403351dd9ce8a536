/*
 * Bundle extra keys for flows; FlowFactory writes FLOW_ID into every start bundle.
 */
package com.garratro.android.pdk.flow

internal object ExtraKeys {
    const val FLOW_ID = "flow_id"
    const val FLOW_STATE = "flow_state"
}
