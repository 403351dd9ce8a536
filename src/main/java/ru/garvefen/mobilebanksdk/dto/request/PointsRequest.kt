package ru.garvefen.mobilebanksdk.dto.request

/**
 * Filters shared by the point requests. Each is sent only when set, except search.
 */
open class PointsRequest {
    var search: String? = null
    var instituteId: Long? = null
    var type: Int? = null
}
