/*
 * Response that carries the optional current DynamicOperationStep, which is null until set.
 */
package com.garratro.android.module.fpe.net.dto.response

import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.pdk.presenter.dto.MainResponse

class DynamicOperationStepResponse : MainResponse() {

    var currentStep: DynamicOperationStep? = null

}
