/*
 * Response for the check stage. transRef starts as an empty string and details as an empty list,
 * while planDate, confirmReq, fee and currency stay null unless set.
 */
package com.garratro.android.module.fpe.net.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.outputs.dto.item.Output
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor

class OperationCheckResponse : MainResponse() {

    var transRef: String = ""
    var details: List<Output> = emptyList()

    var planDate: String? = null
    var confirmReq: ConfirmRequestDescriptor? = null

    var fee: BigDecimal? = null
    var currency: String? = null

}
