/*
 * Carries the operation id and its first step, which the presenter sends under COMMAND_FIRST_STEP
 * when it opens an operation.
 */
package com.garratro.android.module.fpe.ui.steps

import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.pdk.flow.CommandData

class FirstStepData(
        val operationId: String,
        val step: DynamicOperationStep?
) : CommandData {
    companion object {
        const val COMMAND_FIRST_STEP = "fpe_first_step"
    }
}
