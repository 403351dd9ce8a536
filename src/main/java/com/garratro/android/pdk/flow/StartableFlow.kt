/*
 * Flow that FlowFactory.start launches by calling start with the prepared bundle.
 */
package com.garratro.android.pdk.flow

import android.os.Bundle

abstract class StartableFlow(flowId: String) : Flow(flowId) {
    abstract fun start(bundle: Bundle)
}
