/*
 * Carries entered form values, output details and a step, sent as a flow command under one of two
 * command names.
 */
package com.garratro.android.module.fpe.ui.steps

import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.pdk.flow.CommandData
import com.garratro.outputs.dto.item.Output

class NewStepData(
        val formData: Map<String, String>,
        val details: LinkedHashMap<String, List<Output>>,
        val step: DynamicOperationStep?
) : CommandData {
    companion object {
        const val COMMAND_NEXT_FIRST_STEP = "fpe_next_first_step"
        const val COMMAND_NEXT_STEP = "fpe_next_step"
    }
}
