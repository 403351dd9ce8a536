/*
 * Network implementation of the activation API. Each call becomes a WebRequest on the matching
 * CardActivationApiPath and is loaded synchronously with loadDataFromNetwork. The change call
 * always sends id and active. It adds confirmationStrategy, transRef and confirmVal only when they
 * are non-null, and flattens the params map into prefixed parameters.
 */
package com.garratro.android.module.card.activation.inapp.net

import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationChangeResponse
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationParametersResponse
import ru.garvefen.mobilebanksdk.net.rest.WebRequest

class CardActivationWebApiService : CardActivationApiService {
    override fun executeCardActivationParameters(id: String): CardActivationParametersResponse {
        val webRequest = WebRequest<CardActivationParametersResponse, Any>(CardActivationParametersResponse::class.java)
        webRequest.setPath(CardActivationApiPath.CARD_ACTIVATION_PARAMETERS)
        // The card id is the only parameter of the parameters request.
        webRequest.addParameter("id", id)
        return webRequest.loadDataFromNetwork() as CardActivationParametersResponse
    }

    override fun executeCardActivationChange(request: CardActivationChangeRequest): CardActivationChangeResponse {
        val response = WebRequest<CardActivationChangeResponse, Any>(CardActivationChangeResponse::class.java)
        response.setPath(CardActivationApiPath.CARD_ACTIVATION_CHANGE)
        response.addParameter("id", request.id)
        response.addParameter("active", request.active)
        // Optional fields are left out rather than sent as null. A first request without
        // confirmVal therefore carries fewer parameters than the confirming one.
        if (request.confirmationStrategy != null) {
            response.addParameter("confirmationStrategy",
                    request.confirmationStrategy.toString())
        }
        if (request.transRef != null) {
            response.addParameter("transRef", request.transRef)
        }
        if (request.confirmVal != null) {
            response.addParameter("confirmVal", request.confirmVal)
        }

        // Each map entry becomes its own parameter. For example, params {"code": "7"} adds
        // param.code=7, while a null map adds nothing.
        if (request.params != null) {
            for ((key, value) in request.params!!) {
                response.addParameter("param.$key", value)
            }
        }
        return response.loadDataFromNetwork() as CardActivationChangeResponse
    }
}
