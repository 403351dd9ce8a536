/*
 * Wraps each call of the dynamic-operation API in an rx Single and fetches the API implementation
 * on every call through getApiService, which builds a fake or web service and rebuilds it when the
 * fake-mode setting differs from the one it last saw. Read requests first sort the input
 * parameters of each returned step with FPEParam.OrderComparator, then run WebUtils'
 * response-error action and reshape the result. The check, execute and complete calls for
 * operations, recents and templates pass the response through, and only the operation check adds
 * the error action. Every chain ends by composing WebUtils.getSingleTransformer().
 */
package com.garratro.android.module.fpe.net

import android.util.ArrayMap

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationGroupsResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationStepResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCompleteResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebanksdk.net.WebUtils
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper

import rx.Single

object FPEWebService {

    /**
     * Cached service, null until the first getApiService call, then reused while the mode stays
     * the same.
     */
    private var apiService: FPEApiService? = null
    /**
     * Mode the cached service was built for; being null at start makes the first call build a
     * service even when apiService were set.
     */
    private var lastIsFakeMode: Boolean? = null

    // Recreates the API service whenever the fake mode setting changes
    internal fun getApiService(): FPEApiService {
        return if (apiService == null || lastIsFakeMode != ApplicationPropertiesHelper.isFakeMode()) {
            lastIsFakeMode = ApplicationPropertiesHelper.isFakeMode()
            // The non-null assertion holds because the value was assigned on the line above.
            if (lastIsFakeMode!!) {
                FPEFakeApiService()
            } else {
                FPEWebApiService()
            }.also {
                // Stores the new instance so later calls reuse it until the fake-mode setting
                // flips again.
                apiService = it
            }
        } else {
            apiService!!
        }

    }

    /**
     * Replaces a step's inputs with a copy sorted by FPEParam.OrderComparator, and null inputs
     * stay null; every read request applies it to the steps it returns.
     */
    private val sortParamsMethod: (DynamicOperationStep) -> Unit = { step ->
        step.inputs = (step.inputs)?.sortedWith(FPEParam.OrderComparator())
    }

    /**
     * The steps run in this order: sort the first steps of all operations in all groups, run the
     * error action, drop groups, then order the rest by ordinalNumber. For groups numbered 3 with
     * two operations, 1 with an empty list and 2 with null operations, only group 3 is returned.
     */
    fun getDynamicOperationGroupsRequest(operationType: DynamicOperationGroupType): Single<List<DynamicOperationGroup>>
            = WebUtils.single { getApiService().dynamicOperationGroups(operationType) }
            .doOnEach { v -> v.value?.groups?.forEach { it.operations?.forEach { it.firstStep?.apply(sortParamsMethod) } } }
            .doOnEach(WebUtils.createResponseResultErrorExceptionActionN())
            .map {
                // Only groups that contain at least one operation
                (it
                        .groups)
                        ?.filter { it.operations?.any { true } ?: false }
            }
            .map { (it)?.sortedBy { it.ordinalNumber } }
            .compose(WebUtils.getSingleTransformer())

    @JvmOverloads
    fun getDynamicOperationGroupsSearchRequest(operationType: DynamicOperationGroupType, filterString: String? = null): Single<List<DynamicOperation>>
            = WebUtils.single { getApiService().dynamicOperationGroups(operationType, filterString) }
            .doOnEach { v -> v.value?.operations?.forEach { it.firstStep?.apply(sortParamsMethod) } }
            .doOnEach(WebUtils.createResponseResultErrorExceptionActionN())
            .map {
                // A null operations list stays null and is not turned into an empty list.
                it.operations?.sortedBy { it.ordinalNumber }
            }
            .compose(WebUtils.getSingleTransformer())

    /**
     * Passes null as the group type, and the operations are only counted, so their parameters are
     * not sorted.
     */
    @JvmStatic
    fun getCountDynamicOperationRequest(): Single<Map<DynamicOperationGroupType, Int>>
            = WebUtils.single { getApiService().dynamicOperationGroups(null) }
            .doOnEach(WebUtils.createResponseResultErrorExceptionActionN())
            .map { countOperations(it) }
            .compose(WebUtils.getSingleTransformer())

    /**
     * Adds up operation counts per group type, so groups sharing a type are summed. Two groups of
     * one type with 3 and 2 operations give 5. A group with null operations still adds an entry of
     * 0, and types with no group at all are absent rather than 0.
     */
    internal fun countOperations(response: DynamicOperationGroupsResponse): Map<DynamicOperationGroupType, Int> {
        // The size given is only the initial capacity; the map still grows when more keys are
        // added.
        val map: MutableMap<DynamicOperationGroupType, Int> =
                ArrayMap(
                        DynamicOperationGroupType.values()
                                .size + 1
                )
        response.groups?.forEach {
            map[it.type] = (map[it.type] ?: 0) + (it.operations?.size ?: 0)
        }
        return map
    }

    /**
     * Looks the operation up by id with the key left null, then sorts the inputs of its first
     * step.
     */
    fun getDynamicOperationRequestByID(operationId: String): Single<DynamicOperationResponse>
            = WebUtils.single { getApiService().dynamicOperation(operationId = operationId, null) }
            .doOnEach { v -> v.value?.operationInfo?.apply { this.firstStep?.apply(sortParamsMethod) } }
            .doOnEach(WebUtils.createResponseResultErrorExceptionActionN())
            .compose(WebUtils.getSingleTransformer())

    /**
     * Same as the id lookup but selects by key with the id left null.
     */
    fun getDynamicOperationRequestBykey(operationKey: String): Single<DynamicOperationResponse>
            = WebUtils.single { getApiService().dynamicOperation(null, operationKey) }
            .doOnEach { v -> v.value?.operationInfo?.apply { this.firstStep?.apply(sortParamsMethod) } }
            .doOnEach(WebUtils.createResponseResultErrorExceptionActionN())
            .compose(WebUtils.getSingleTransformer())

    /**
     * Sorts the inputs of the step the server returns as current before the error action runs.
     */
    fun getDynamicOperationStepRequest(operationId: String, currentStepId: String? = null, params: Map<String, String>? = null): Single<DynamicOperationStepResponse>
            = WebUtils.single { getApiService().dynamicOperationStep(operationId, currentStepId, params) }
            .doOnEach { v -> v.value?.currentStep?.apply(sortParamsMethod) }
            .doOnEach(WebUtils.createResponseResultErrorExceptionActionN())
            .compose(WebUtils.getSingleTransformer())


    /**
     * Among the check calls, only this one runs the response-error action.
     */
    fun getDynamicOperationCheckRequest(operationId: String, params: Map<String, String>): Single<OperationCheckResponse>
            = WebUtils.single { getApiService().dynamicOperationCheck(operationId, params) }
            .doOnEach(WebUtils.createResponseResultErrorExceptionActionN())
            .compose(WebUtils.getSingleTransformer())

    /**
     * Returns the response without sorting or the error action, and confirmVal may be null here
     * but not in the complete call.
     */
    fun getDynamicOperationExecuteRequest(operationId: String, params: Map<String, String>, transRef: String, confirmVal: String?): Single<OperationExecuteResponse> =
            WebUtils.single { getApiService().dynamicOperationExecute(operationId, params, transRef, confirmVal) }
                    .compose(WebUtils.getSingleTransformer())

    fun getDynamicOperationCompleteRequest(operationId: String, transRef: String, confirmVal: String): Single<OperationCompleteResponse> =
            WebUtils.single { getApiService().dynamicOperationComplete(operationId, transRef, confirmVal) }
                    .compose(WebUtils.getSingleTransformer())

    /**
     * Unlike the operation check, this one has no error action, so the caller gets the response as
     * it arrived.
     */
    fun getDynamicRecentCheckRequest(uid: String, params: Map<String, String>): Single<OperationCheckResponse>
            = WebUtils.single { getApiService().dynamicRecentCheck(uid, params) }
            .compose(WebUtils.getSingleTransformer())

    fun getDynamicRecentExecuteRequest(uid: String, params: Map<String, String>, transRef: String, confirmVal: String?): Single<OperationExecuteResponse> =
            WebUtils.single { getApiService().dynamicRecentExecute(uid, params, transRef, confirmVal) }
                    .compose(WebUtils.getSingleTransformer())

    fun getDynamicRecentCompleteRequest(uid: String, transRef: String, confirmVal: String): Single<OperationCompleteResponse> =
            WebUtils.single { getApiService().dynamicRecentComplete(uid, transRef, confirmVal) }
                    .compose(WebUtils.getSingleTransformer())

    fun getDynamicTemplateCheckRequest(uid: String, params: Map<String, String>): Single<OperationCheckResponse>
            = WebUtils.single { getApiService().dynamicTemplateCheck(uid, params) }
            .compose(WebUtils.getSingleTransformer())

    /**
     * Unlike the operation and recent execute calls, this one requires a non-null confirmVal.
     */
    fun getDynamicTemplateExecuteRequest(uid: String, params: Map<String, String>, transRef: String, confirmVal: String): Single<OperationExecuteResponse> =
            WebUtils.single { getApiService().dynamicTemplateExecute(uid, params, transRef, confirmVal) }
                    .compose(WebUtils.getSingleTransformer())

    /**
     * Ends the template flow with the transRef and confirmVal the caller passes in; it adds no
     * processing of its own.
     */
    fun getDynamicTemplateCompleteRequest(uid: String, transRef: String, confirmVal: String): Single<OperationCompleteResponse> =
            WebUtils.single { getApiService().dynamicTemplateComplete(uid, transRef, confirmVal) }
                    .compose(WebUtils.getSingleTransformer())

}
