/*
 * Declares the FPE calls: listing operation groups, loading an operation and its steps, and check,
 * execute and complete for three sources. A new operation is identified by operationId, while
 * recents and templates are identified by uid. Execute and complete both carry a transRef, and
 * every complete call needs a non-null confirmVal. Each call returns a typed response object.
 */
package com.garratro.android.module.fpe.net

import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationGroupsResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationStepResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCompleteResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse

interface FPEApiService {

    /**
     * filterString defaults to null, so callers may leave it out.
     */
    fun dynamicOperationGroups(operationType: DynamicOperationGroupType?, filterString: String? = null): DynamicOperationGroupsResponse

    fun dynamicOperation(operationId: String?, operationKey: String?): DynamicOperationResponse

    fun dynamicOperationStep(operationId: String, currentStepId: String?, params: Map<String, String>?): DynamicOperationStepResponse

    fun dynamicOperationCheck(operationId: String, params: Map<String, String>): OperationCheckResponse

    /**
     * confirmVal may be null here and in dynamicRecentExecute.
     */
    fun dynamicOperationExecute(
        operationId: String,
        params: Map<String, String>,
        transRef: String,
        confirmVal: String?
    ): OperationExecuteResponse

    fun dynamicOperationComplete(operationId: String, transRef: String, confirmVal: String): OperationCompleteResponse

    fun dynamicRecentCheck(uid: String, params: Map<String, String>): OperationCheckResponse

    fun dynamicRecentExecute(uid: String, params: Map<String, String>, transRef: String, confirmVal: String?): OperationExecuteResponse

    fun dynamicRecentComplete(uid: String, transRef: String, confirmVal: String): OperationCompleteResponse

    fun dynamicTemplateCheck(uid: String, params: Map<String, String>): OperationCheckResponse

    /**
     * Unlike the operation and recent variants, template execute needs a non-null confirmVal.
     */
    fun dynamicTemplateExecute(
        uid: String,
        params: Map<String, String>,
        transRef: String,
        confirmVal: String
    ): OperationExecuteResponse

    fun dynamicTemplateComplete(uid: String, transRef: String, confirmVal: String): OperationCompleteResponse
}
