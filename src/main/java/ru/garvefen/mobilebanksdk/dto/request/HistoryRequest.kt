/*
 * Serializable history query for one id and page, with both date bounds defaulting to null.
 */
package ru.garvefen.mobilebanksdk.dto.request

import java.io.Serializable
import java.util.Date

data class HistoryRequest(
    val id: String,
    var page: Int,
    val startDate: Date? = null,
    val endDate: Date? = null,
) : Serializable
