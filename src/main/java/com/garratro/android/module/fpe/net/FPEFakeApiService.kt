/*
 * Stands in for the FPE server by parsing canned JSON from raw resources into the response types.
 * Each response is passed through FakeApiService.delay with a fixed value of 1000 or 500. The
 * recent and template check and execute calls forward to the operation versions, passing uid as
 * operationId. Because those ids are ignored, every source gets the same check and execute
 * payloads. Step responses follow a sequence chosen by the step_id entry in params.
 */
package com.garratro.android.module.fpe.net

import android.util.Log

import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationGroupsResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationResponse
import com.garratro.android.module.fpe.net.dto.response.DynamicOperationStepResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationCompleteResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse

import ru.garvefen.mobilebanksdk.net.rest.FakeApiService
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage
import ru.garvefen.mobilebanksdk.utils.Raw

class FPEFakeApiService : FPEApiService {

    /**
     * Serves both as the log tag and as the first argument to every FakeApiService.delay call.
     */
    private val TAG = "FPEFakeApiService"

    /**
     * These are the fixtures behind the responses: groups and operation for the lookups, step1 and
     * step2 for the step sequence, and new_check and new_exec for every check and execute.
     */
    private val groupsJson: String by Raw(R.raw.groups)
    private val operationJson: String by Raw(R.raw.operation)
    private val step1Json: String by Raw(R.raw.step1)
    private val step2Json: String by Raw(R.raw.step2)
    private val newCheckJson: String by Raw(R.raw.new_check)
    private val newExecJson: String by Raw(R.raw.new_exec)

    /**
     * operationType and filterString are ignored, so every call returns the same groups fixture.
     */
    override fun dynamicOperationGroups(operationType: DynamicOperationGroupType?, filterString: String?): DynamicOperationGroupsResponse {
        Log.d(TAG, "operationGroups")
        return FakeApiService.delay(
            TAG,
            FakeWebServiceStorage.getObjectFromJSON(groupsJson, DynamicOperationGroupsResponse::class.java),
            1000
        )
    }

    /**
     * Both ids are ignored; any operation request gets the same operation fixture.
     */
    override fun dynamicOperation(operationId: String?, operationKey: String?): DynamicOperationResponse {
        Log.d(TAG, "dynamicOperation")
        return FakeApiService.delay(
            TAG,
            FakeWebServiceStorage.getObjectFromJSON(operationJson, DynamicOperationResponse::class.java),
            1000
        )
    }

    /**
     * Trace: null params or no step_id gives step1, step_id "step1" gives step2, and "step2" gives
     * an empty JSON object. So repeated calls walk step1, step2, then an empty response.
     * operationId and currentStepId are not consulted.
     */
    override fun dynamicOperationStep(operationId: String, currentStepId: String?, params: Map<String, String>?): DynamicOperationStepResponse {
        Log.d(TAG, "dynamicOperationStep")
        // Simulates a two-step operation driven by the step id sent in params
        val json = when (params?.get("step_id") ?: "") {
            "step1" -> step2Json
            "step2" -> "{}"
            else -> step1Json
        }
        return FakeApiService.delay(
            TAG,
            FakeWebServiceStorage.getObjectFromJSON(json, DynamicOperationStepResponse::class.java),
            1000
        )
    }

    /**
     * Uses half the delay of the lookups. The id and params are ignored, so every check returns
     * the new_check fixture.
     */
    override fun dynamicOperationCheck(operationId: String, params: Map<String, String>): OperationCheckResponse {
        Log.d(TAG, "dynamicOperationCheck")
        return FakeApiService.delay(
            TAG,
            FakeWebServiceStorage.getObjectFromJSON(newCheckJson, OperationCheckResponse::class.java),
            500
        )
    }

    override fun dynamicOperationExecute(
        operationId: String,
        params: Map<String, String>,
        transRef: String,
        confirmVal: String?
    ): OperationExecuteResponse {
        Log.d(TAG, "dynamicOperationCheck")
        return FakeApiService.delay(
            TAG,
            FakeWebServiceStorage.getObjectFromJSON(newExecJson, OperationExecuteResponse::class.java),
            500
        )
    }

    override fun dynamicOperationComplete(operationId: String, transRef: String, confirmVal: String): OperationCompleteResponse {
        TODO("not implemented")
    }

    override fun dynamicRecentCheck(uid: String, params: Map<String, String>): OperationCheckResponse {
        // uid is passed in operationId's place; since that id is unused, recents get the same
        // check fixture as new operations.
        return dynamicOperationCheck(uid, params)
    }

    override fun dynamicRecentExecute(uid: String, params: Map<String, String>, transRef: String, confirmVal: String?): OperationExecuteResponse {
        return dynamicOperationExecute(uid, params, transRef, confirmVal)
    }

    override fun dynamicRecentComplete(uid: String, transRef: String, confirmVal: String): OperationCompleteResponse {
        TODO("not implemented")
    }

    override fun dynamicTemplateCheck(uid: String, params: Map<String, String>): OperationCheckResponse {
        return dynamicOperationCheck(uid, params)
    }

    override fun dynamicTemplateExecute(uid: String, params: Map<String, String>, transRef: String, confirmVal: String): OperationExecuteResponse {
        // The non-null confirmVal fits the nullable parameter of dynamicOperationExecute, so
        // templates share the new_exec fixture.
        return dynamicOperationExecute(uid, params, transRef, confirmVal)
    }

    override fun dynamicTemplateComplete(uid: String, transRef: String, confirmVal: String): OperationCompleteResponse {
        TODO("not implemented")
    }
}
