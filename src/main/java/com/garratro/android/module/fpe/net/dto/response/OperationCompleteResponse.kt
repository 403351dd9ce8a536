/*
 * Response for completion that carries output details, an auth id and the recent operation id and
 * type, all nullable.
 */
package com.garratro.android.module.fpe.net.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.outputs.dto.item.Output

class OperationCompleteResponse : MainResponse() {

    var details: List<Output>? = null
    var authid:  String? = null
    var recentOpId: String? = null
    var recentOpType: String? = null

}
