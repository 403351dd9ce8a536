/*
 * Maps each card activation endpoint to its relative path and HTTP method, both POST, through the
 * SDK's ApiPath interface.
 */
package com.garratro.android.module.card.activation.inapp.net

import org.springframework.http.HttpMethod
import ru.garvefen.mobilebanksdk.net.rest.ApiPath

enum class CardActivationApiPath(
        var _path: String,
        var _httpMethod: HttpMethod) : ApiPath{

    CARD_ACTIVATION_PARAMETERS("card/activation/parameters", HttpMethod.POST),
    CARD_ACTIVATION_CHANGE("card/activation/change", HttpMethod.POST);

    override fun getPath(): String {
        return _path
    }

    override fun getHttpMethod(): HttpMethod {
        return _httpMethod
    }
}
