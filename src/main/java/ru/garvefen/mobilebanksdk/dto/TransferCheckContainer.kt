/*
 * Pairs a transfer check request with an optional memo, serializable together.
 */
package ru.garvefen.mobilebanksdk.dto

import java.io.Serializable

import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest

class TransferCheckContainer(val request: TransferCheckRequest): Serializable {
    var memo: String? = null
}
