/*
 * Carries the data of a successful execute response as the payload of the completed command.
 */
package com.garratro.android.module.fpe.ui.exec

import com.garratro.android.pdk.flow.CommandData
import com.garratro.outputs.dto.item.Output
import java.math.BigDecimal

class CompleteData(
    val authid: String,
    val recentOpId: String,
    val recentOpType: String?,
    val fee: BigDecimal?,
    val details: List<Output>?
) : CommandData {
    companion object {
        /**
         * Passed with this data to view.execute on success.
         */
        const val COMMAND_COMPLETED = "completed"
    }
}
