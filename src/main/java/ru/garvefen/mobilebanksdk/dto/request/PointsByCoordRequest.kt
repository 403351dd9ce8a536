/*
 * Points query built from a device Location and a page number, extending PointsRequest.
 */
package ru.garvefen.mobilebanksdk.dto.request

import android.location.Location

class PointsByCoordRequest(
        val location: Location,
        val page: Int,
) : PointsRequest()
