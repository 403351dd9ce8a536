/*
 * Immutable pair of source type and id, with value equality from the data class.
 */
package ru.garvefen.mobilebanksdk.dto.item

import com.garratro.inputs.dto.OperationSourceType

data class DefaultPaymentInstrument (
    val type : OperationSourceType,
    val id : String
)
