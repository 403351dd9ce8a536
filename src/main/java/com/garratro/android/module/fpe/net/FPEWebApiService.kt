/*
 * Wraps the module's operation endpoints as synchronous calls, implementing FPEApiService. Each
 * method builds a fresh WebRequest typed by its response class, sets a path from FPEApiPath,
 * attaches parameters, and returns the parsed result of loadDataFromNetwork. The class keeps no
 * fields, so calls share no state. There are three families that target different paths: dynamic
 * operation, recent and template. Each family has check, execute and complete calls, and execute
 * and complete also carry a transRef and confirmVal.
 */
package com.garratro.android.module.fpe.net

import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import com.garratro.android.module.fpe.net.dto.request.DynamicOperationStepRequest
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationGroupsResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationStepResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCompleteResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest
import ru.garvefen.mobilebanksdk.net.rest.WebApiService
import ru.garvefen.mobilebanksdk.net.rest.WebRequest

internal class FPEWebApiService : FPEApiService {

    /**
     * Both filters are optional, and a null one is left out of the request. A group type is sent
     * as its stringValue, so TRANSFER becomes operationType=transfer.
     */
    override fun dynamicOperationGroups(operationType: DynamicOperationGroupType?, filterString: String?): DynamicOperationGroupsResponse {
        val request = WebRequest<DynamicOperationGroupsResponse, CommonRequest>(DynamicOperationGroupsResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_OPERATION_GROUPS)
        operationType?.let {
            request.addParameter("operationType", operationType.stringValue)
        }
        filterString?.let {
            request.addParameter("filterString", filterString)
        }
        return request.loadDataFromNetwork()
    }

    /**
     * Either identifier may be null and is then omitted. The method does not check that at least
     * one of them is given.
     */
    override fun dynamicOperation(operationId: String?, operationKey: String?): DynamicOperationResponse {
        val request = WebRequest<DynamicOperationResponse, CommonRequest>(DynamicOperationResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_OPERATION)
        operationId?.let {
            request.addParameter("operationId", operationId)
        }
        operationKey?.let {
            request.addParameter("operationKey", operationKey)
        }
        return request.loadDataFromNetwork()
    }

    /**
     * currentStepId travels in the body field currentStepKey and may be null.
     */
    override fun dynamicOperationStep(operationId: String, currentStepId: String?, params: Map<String, String>?): DynamicOperationStepResponse {
        val request = WebRequest<DynamicOperationStepResponse, DynamicOperationStepRequest>(DynamicOperationStepResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_OPERATION_STEP)
        // This call sends a body instead of query parameters; null params become an empty map, so
        // the body always carries a parameters object.
        request.setBody(DynamicOperationStepRequest(
            operationId = operationId,
            currentStepKey = currentStepId,
            parameters = params ?: hashMapOf()
        ))
        return request.loadDataFromNetwork()
    }

    /**
     * operationId is sent as a single parameter. The form values in params go through
     * WebApiService.addParameters with the prefix "param.".
     */
    override fun dynamicOperationCheck(operationId: String, params: Map<String, String>): OperationCheckResponse {
        val request = WebRequest<OperationCheckResponse, CommonRequest>(OperationCheckResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_OPERATION_CHECK)
        request.addParameter("operationId", operationId)
        WebApiService.addParameters(params, request, "param.")
        return request.loadDataFromNetwork()
    }

    /**
     * confirmVal is optional here and is left out when null. In dynamicOperationComplete its type
     * makes it required.
     */
    override fun dynamicOperationExecute(operationId: String, params: Map<String, String>, transRef: String, confirmVal: String?): OperationExecuteResponse {
        val request = WebRequest<OperationExecuteResponse, CommonRequest>(OperationExecuteResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_OPERATION_EXECUTE)
        request.addParameter("operationId", operationId)
        request.addParameter("transRef", transRef)
        confirmVal?.let {
            request.addParameter("confirmVal", confirmVal)
        }
        WebApiService.addParameters(params, request, "param.")
        return request.loadDataFromNetwork()
    }

    /**
     * Sends only identifiers and confirmation data. Form values are not passed again at this
     * stage.
     */
    override fun dynamicOperationComplete(operationId: String, transRef: String, confirmVal: String): OperationCompleteResponse {
        val request = WebRequest<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_OPERATION_COMPLETE)
        request.addParameter("operationId", operationId)
        request.addParameter("transRef", transRef)
        request.addParameter("confirmVal", confirmVal)
        return request.loadDataFromNetwork()
    }

    /**
     * Same request shape as dynamicOperationCheck, but it is keyed by uid and sent to the
     * recent-check path.
     */
    override fun dynamicRecentCheck(uid: String, params: Map<String, String>): OperationCheckResponse {
        val request = WebRequest<OperationCheckResponse, CommonRequest>(OperationCheckResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_RECENT_CHECK)
        request.addParameter("uid", uid)
        WebApiService.addParameters(params, request, "param.")
        return request.loadDataFromNetwork()
    }

    /**
     * Mirrors dynamicOperationExecute, with uid in place of operationId and the recent-execute
     * path.
     */
    override fun dynamicRecentExecute(uid: String, params: Map<String, String>, transRef: String, confirmVal: String?): OperationExecuteResponse {
        val request = WebRequest<OperationExecuteResponse, CommonRequest>(OperationExecuteResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_RECENT_EXECUTE)
        request.addParameter("uid", uid)
        request.addParameter("transRef", transRef)
        request.addParameter("confirmVal", confirmVal)
        WebApiService.addParameters(params, request, "param.")
        return request.loadDataFromNetwork()
    }

    /**
     * Recent counterpart of dynamicOperationComplete, keyed by uid.
     */
    override fun dynamicRecentComplete(uid: String, transRef: String, confirmVal: String): OperationCompleteResponse {
        val request = WebRequest<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_RECENT_COMPLETE)
        request.addParameter("uid", uid)
        request.addParameter("transRef", transRef)
        request.addParameter("confirmVal", confirmVal)
        return request.loadDataFromNetwork()
    }

    /**
     * Same shape as dynamicRecentCheck, sent to the template-check path.
     */
    override fun dynamicTemplateCheck(uid: String, params: Map<String, String>): OperationCheckResponse{
        val request = WebRequest<OperationCheckResponse, CommonRequest>(OperationCheckResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_TEMPLATE_CHECK)
        request.addParameter("uid", uid)
        WebApiService.addParameters(params, request, "param.")
        return request.loadDataFromNetwork()
    }

    /**
     * confirmVal is non-null in this variant, so every template execute request includes it.
     */
    override fun dynamicTemplateExecute(uid: String, params: Map<String, String>, transRef: String, confirmVal: String): OperationExecuteResponse{
        val request =  WebRequest<OperationExecuteResponse, CommonRequest>(OperationExecuteResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_TEMPLATE_EXECUTE)
        request.addParameter("uid", uid)
        request.addParameter("transRef", transRef)
        request.addParameter("confirmVal", confirmVal)
        WebApiService.addParameters(params, request, "param.")
        return request.loadDataFromNetwork()
    }

    /**
     * Template counterpart of dynamicRecentComplete.
     */
    override fun dynamicTemplateComplete(uid: String, transRef: String, confirmVal: String): OperationCompleteResponse{
        val request = WebRequest<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse::class.java)
        request.setPath(FPEApiPath.DYNAMIC_TEMPLATE_COMPLETE)
        request.addParameter("uid", uid)
        request.addParameter("transRef", transRef)
        request.addParameter("confirmVal", confirmVal)
        return request.loadDataFromNetwork()
    }


}
