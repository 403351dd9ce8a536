/*
 * Serializable request with an id, a nullable map of string parameters, a confirmation strategy
 * and value, a transaction reference and an integer active value.
 */
package com.garratro.android.module.card.activation.inapp.net.dto.request

import java.io.Serializable

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor

class CardActivationChangeRequest : Serializable {
    var id = ""
    
    var params: Map<String, String?>? = null
    
    var confirmationStrategy: ConfirmRequestDescriptor.Type? = null
    
    var confirmVal: String? = null
    
    var transRef: String? = null
    
    var active = 0
}
