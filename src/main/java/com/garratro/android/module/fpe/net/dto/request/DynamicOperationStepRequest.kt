/*
 * Request body that carries an operation id, an optional current step key and optional string
 * parameters.
 */
package com.garratro.android.module.fpe.net.dto.request

import ru.garvefen.mobilebanksdk.dto.request.CommonRequest

class DynamicOperationStepRequest(
        val operationId: String,
        val currentStepKey: String?,
        val parameters: Map<String, String>?
): CommonRequest()
