/*
 * Offline implementation of the activation API. It builds canned responses and returns them
 * through FakeApiService.delay with a delay of 500. The change call simulates a one-step OTP
 * confirmation against FakeWebServiceStorage's card service.
 */
package com.garratro.android.module.card.activation.inapp.net

import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationChangeResponse
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationParametersResponse
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.net.rest.FakeApiService
import ru.garvefen.mobilebanksdk.simulator.FakeHelper
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage

class CardActivationFakeApiService : CardActivationApiService {
    private val TAG = "CardActivationFakeApiService"
    private val PARAMS = """{
      "result": 0,
      "inputs": [
        {
          "id": "mb_model",
          "stereotype": "",
          "type": "hidden",
          "class": "input",
          "value": "X9m2kYGWc2a0sOq6nwpHu3nJ6nAwxkK4Dbb4dpcnWjI=-1525338369795-"
        },
        {
          "id": "text",
          "stereotype": "",
          "type": "string",
          "class": "input",
          "label": "Text",
          "required": true,
          "mask": "9 999 XXX"
        }
      ]
    }"""
    private val PARAMS2 = """{
      "result": 0,
      "inputs": [
        {
          "id": "mb_model",
          "stereotype": "",
          "type": "hidden",
          "class": "input",
          "value": "X9m2kYGWc2a0sOq6nwpHu3nJ6nAwxkK4Dbb4dpcnWjI=-1525338369795-"
        }
      ]
    }"""

    /**
     * Ignores id and always returns the parameters parsed from PARAMS2, whose only input is the
     * hidden mb_model field.
     */
    override fun executeCardActivationParameters(id: String): CardActivationParametersResponse {
        val response = FakeWebServiceStorage.getObjectFromJSON(PARAMS2,
                CardActivationParametersResponse::class.java) as CardActivationParametersResponse
        return FakeApiService.delay(TAG, response, 500) as CardActivationParametersResponse
    }

    /**
     * There are three outcomes. With no confirmVal, it returns result 108 with an OTP confirmReq,
     * which prompts for a code. A confirmVal other than the fixed literal returns result 109. A
     * matching value updates the card's active flag in fake storage and marks the response
     * successful.
     */
    override fun executeCardActivationChange(request: CardActivationChangeRequest): CardActivationChangeResponse {
        val response = CardActivationChangeResponse()
        if (request.confirmVal == null) {
            response.confirmReq = ConfirmRequestDescriptor()
            // The !! cannot fail, because confirmReq was assigned on the line above.
            response.confirmReq!!.type = ConfirmRequestDescriptor.Type.OTP
            response.result = 108
        } else if ("012345" != request.confirmVal) {
            response.result = 109
        } else {
            // Only request.id and request.active are passed; the remaining three arguments are
            // null.
            FakeWebServiceStorage.getInstance().cardService.changeCard(request.id,
                    null,
                    request.active,
                    null,
                    null)

            FakeHelper.setSuccess(response)
        }
        return FakeApiService.delay(TAG, response, 500) as CardActivationChangeResponse
    }
}
