package com.garratro.android.module.fpe.net.dto.item

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * A titled group of dynamic operations of one type (payment, transfer, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DynamicOperationGroup : Serializable {
    var id: String = ""
    lateinit var type: DynamicOperationGroupType
    var label: String? = null
    var image: String? = null
    var ordinalNumber: Int? = null
    var operations: List<DynamicOperation>? = null
}
