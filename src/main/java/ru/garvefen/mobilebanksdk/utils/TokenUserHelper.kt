/*
 * Turns card fields from an external payload into a token request. prepareRequest keeps only the
 * card number, expiry date and verification code. wrapRequest checks that all three are present
 * and a token server path is configured, then buildTokenRequest pairs them with the JSESSIONID
 * cookie and the client ID. clearParameters removes the same three keys, so the card data can be
 * dropped from a parameter list.
 */
package ru.garvefen.mobilebanksdk.utils

import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.request.ExternalCardPayloadRequest
import ru.garvefen.mobilebanksdk.dto.request.ExternalCardTokenRequest
import ru.garvefen.mobilebanksdk.dto.request.PayloadPair
import ru.garvefen.mobilebanksdk.holders.CookieManagerHolder

object TokenUserHelper {
    val SESSION: String = "JSESSIONID"

    @JvmStatic
    fun prepareRequest(payload: ExternalCardPayloadRequest): ExternalCardTokenRequest? {
        val valuesMap = LinkedHashMap<String, String>()

        payload.parameters?.filter {
            arrayOf("verificationCode", "cardNumber", "cardExpiryDate").contains(it.key)
        }?.forEach {
            valuesMap[it.key] = it.value
        }

        return wrapRequest(valuesMap)
    }

    @JvmStatic
    fun wrapRequest(valuesMap: Map<String, String>?): ExternalCardTokenRequest? {
        return if (valuesMap != null && validateIsTokenRequired(valuesMap)) {
            buildTokenRequest(valuesMap)
        } else {
            null
        }
    }

    /**
     * The map must have exactly three entries including the expiry key. For a map built by
     * prepareRequest, a size of 3 means all three distinct card keys were found.
     */
    private fun validateIsTokenRequired(params: Map<String, String>): Boolean {
        return params.size == 3
                && params.containsKey("cardExpiryDate")
                && SessionHolder.getInstance().instituteSettings.tokenServerPath != null
    }

    private fun buildTokenRequest(params: Map<String, String>): ExternalCardTokenRequest {
        // The first call throws NoSuchElementException when the cookie store holds no JSESSIONID
        // cookie.
        return CookieManagerHolder.get()
            .cookieManager
            .cookieStore
            .cookies.first { it.name == SESSION }.value
            .let { sessionId ->
                ExternalCardTokenRequest(
                    sessionId,
                    SessionHolder.getInstance().clientId,
                    params["cardNumber"],
                    params["cardExpiryDate"],
                    null,
                    params["verificationCode"]
                )
            }
    }

    @JvmStatic
    fun clearParameters(params: List<PayloadPair>): List<PayloadPair> {
        return params.filterNot {
            arrayOf("verificationCode", "cardNumber", "cardExpiryDate").contains(it.key)
        }
    }

}
