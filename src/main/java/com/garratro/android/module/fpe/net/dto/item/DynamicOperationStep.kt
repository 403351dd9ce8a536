/*
 * Holds one step of a dynamic operation: its id, an optional label and position, and its input
 * parameters.
 */
package com.garratro.android.module.fpe.net.dto.item

import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import java.io.Serializable

class DynamicOperationStep: Serializable {
    var id: String = ""
    var label: String? = null
    var ordinalNumber: Int? = null
    var inputs: List<out FPEParam>? = null
}
