/*
 * Response that carries a single optional DynamicOperation, which stays null until set.
 */
package com.garratro.android.module.fpe.net.dto.response

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.pdk.presenter.dto.MainResponse

class DynamicOperationResponse : MainResponse() {

    var operationInfo: DynamicOperation? = null

}
