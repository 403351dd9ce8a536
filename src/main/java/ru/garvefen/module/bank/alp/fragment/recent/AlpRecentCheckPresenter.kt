/*
 * Sends both the check and execute requests of an operation through the recent-operation
 * endpoints, using recentUid as the only identifier instead of the operation id. The shared check
 * presenter still receives operationId, params and details and calls the two overridden request
 * builders during its flow. Both overrides ignore the operationId they are handed. Creator keeps
 * the constructor arguments so the presenter can be built later, once a view is passed to create.
 */
package ru.garvefen.module.bank.alp.fragment.recent

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.dto.item.Output
import ru.garvefen.module.bank.alp.fragment.check.AlpCheckContract
import ru.garvefen.module.bank.alp.fragment.check.AlpCheckPresenter
import rx.Single

class AlpRecentCheckPresenter(
    view: AlpCheckContract.View,
    operationId: String,
    private val recentUid: String,
    params: Map<String, String>,
    details: List<Output>
) : AlpCheckPresenter(view, operationId, params, details) {

    class Creator(
        private val operationId: String,
        private val recentUid: String,
        private val params: Map<String, String>,
        private val details: List<Output>
    ) : PresenterCreator<AlpRecentCheckPresenter, AlpCheckContract.View> {

        override fun create(view: AlpCheckContract.View): AlpRecentCheckPresenter {
            return AlpRecentCheckPresenter(view, operationId, recentUid, params, details)
        }
    }

    override fun getCheckRequestSingle(
        operationId: String,
        params: Map<String, String>
    ): Single<OperationCheckResponse> {
        // Only recentUid and the params supplied by the base presenter are sent, and the
        // operationId argument plays no part in the request.
        return FPEWebService.getDynamicRecentCheckRequest(
            recentUid,
            params
        )
    }

    override fun getExecRequestSingle(
        operationId: String,
        params: Map<String, String>,
        transRef: String,
        confirmVal: String?
    ): Single<OperationExecuteResponse> {
        // confirmVal is forwarded as it is, so a null confirmation value reaches the web service
        // call unchanged.
        return FPEWebService.getDynamicRecentExecuteRequest(
            recentUid,
            params,
            transRef,
            confirmVal
        )
    }
}
