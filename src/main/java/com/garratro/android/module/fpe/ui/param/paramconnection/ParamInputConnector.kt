/*
 * Generic contract for routing another parameter input into a consumer of type T.
 */
package com.garratro.android.module.fpe.ui.param.paramconnection

import com.garratro.android.module.fpe.ui.param.ParamInput

interface ParamInputConnector<T : ParamInput> {
    fun connect(consumedParam: ParamInput, consumer: T)
}
