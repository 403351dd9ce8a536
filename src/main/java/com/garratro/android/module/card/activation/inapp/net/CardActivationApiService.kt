/*
 * Contract for the two card activation calls: fetching parameters for a card id, and submitting an
 * activation change. Both return their result synchronously and may throw any Exception.
 */
package com.garratro.android.module.card.activation.inapp.net

import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationChangeResponse
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationParametersResponse

interface CardActivationApiService {

    @Throws(Exception::class)
    fun executeCardActivationParameters(id: String): CardActivationParametersResponse

    @Throws(Exception::class)
    fun executeCardActivationChange(request: CardActivationChangeRequest): CardActivationChangeResponse
}
