/*
 * Response for the execute stage that carries status, output details, a confirmation descriptor,
 * reference, planned date, auth id, recent operation data, fee and currency. Here authid and
 * recentOpId default to empty strings, not null as in OperationCompleteResponse.
 */
package com.garratro.android.module.fpe.net.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.outputs.dto.item.Output
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus

class OperationExecuteResponse : MainResponse() {

    var operationStatus: OperationStatus? = null
    var details: List<Output> = emptyList()
    var confirmReq: ConfirmRequestDescriptor? = null

    var transRef: String = ""

    var planDate: String? = null

    var authid:  String = ""

    var recentOpId: String = ""
    var recentOpType: String? = null

    var fee: BigDecimal? = null
    var currency: String? = null

}
