/*
 * Value-equal record of request id, description and id, all defaulting to null.
 */
package ru.garvefen.mobilebanksdk.dto.item

data class ServiceRequest(
    val requestId : String ? = null,
    val description : String ? = null,
    val id : Int ? = null
)
