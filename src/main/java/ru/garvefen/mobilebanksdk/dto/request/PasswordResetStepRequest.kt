package ru.garvefen.mobilebanksdk.dto.request

/**
 * One step of the password reset, sent as the request body. lang and locale are filled by the
 * web service just before sending.
 */
class PasswordResetStepRequest : CommonRequest() {
    var login: String? = null
    var parameters: Map<String, String>? = null
    var lang: String? = null
    var locale: String? = null
}
