/*
 * Response that adds to MainResponse a confirmation request descriptor and a transaction
 * reference, both null until set.
 */
package com.garratro.android.module.card.activation.inapp.net.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor

class CardActivationChangeResponse : MainResponse() {
    
    var confirmReq: ConfirmRequestDescriptor? = null
    
    var transRef: String? = null
}
