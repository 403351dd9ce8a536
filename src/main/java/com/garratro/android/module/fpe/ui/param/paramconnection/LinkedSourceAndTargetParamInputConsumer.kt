/*
 * Declares the callbacks through which a parameter input receives the source and target inputs of
 * a linked-account action.
 */
package com.garratro.android.module.fpe.ui.param.paramconnection

import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.presenter.marker.Source
import com.garratro.android.module.fpe.ui.param.presenter.marker.Target

interface LinkedSourceAndTargetParamInputConsumer : ParamInput {
    fun setLinkedSource(source: Source)
    fun setLinkedTarget(target: Target)
}
