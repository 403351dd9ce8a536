/*
 * Response that adds to MainResponse a list of Input items, which stays null until set.
 */
package com.garratro.android.module.card.activation.inapp.net.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.inputs.dto.input.Input

class CardActivationParametersResponse : MainResponse() {
    
    var inputs: List<Input>? = null
}
