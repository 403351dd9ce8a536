/*
 * Points query chosen by a single tile string, extending PointsRequest.
 */
package ru.garvefen.mobilebanksdk.dto.request

class PointsByTileRequest(
        val tile: String
) : PointsRequest()
