/*
 * Data class pairing non-null session and actor ids with card fields, any of which may be null.
 */
package ru.garvefen.mobilebanksdk.dto.request

data class ExternalCardTokenRequest(
    val sessionId: String,
    val actorId: String,
    val cardNumber: String?,
    val cardExpiryDate: String?,
    val cardHolder: String?,
    val verificationCode: String?,
) : CommonRequest()
