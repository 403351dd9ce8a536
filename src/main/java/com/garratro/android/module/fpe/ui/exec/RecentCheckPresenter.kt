/*
 * Supplies check and execute requests for an operation started from a recent entry. The base
 * CheckPresenter keeps its own flow, and this subclass only swaps the two request factories for
 * endpoints keyed by recentUid. Creator holds the constructor arguments so a presenter can be
 * built once the view exists.
 */
package com.garratro.android.module.fpe.ui.exec

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.dto.item.Output
import rx.Single

class RecentCheckPresenter(view: CheckContract.View, operationId: String, private val recentUid: String,
                           params: Map<String, String>, details: List<Output>)
    : CheckPresenter(view, operationId, params, details) {

    class Creator(
            private val operationId: String,
            private val recentUid: String, private val params: Map<String, String>, private val details: List<Output>
    ) : PresenterCreator<RecentCheckPresenter, CheckContract.View> {
        override fun create(view: CheckContract.View): RecentCheckPresenter {
            return RecentCheckPresenter(view, operationId, recentUid, params, details)
        }
    }

    /**
     * The operationId argument is ignored, and the recent check is addressed by recentUid alone.
     */
    override fun getCheckRequestSingle(operationId: String, params: Map<String, String>): Single<OperationCheckResponse>{
        return FPEWebService.getDynamicRecentCheckRequest(recentUid, params)
    }

    override fun getExecRequestSingle(
        operationId: String,
        params: Map<String, String>,
        transRef: String,
        confirmVal: String?
    ): Single<OperationExecuteResponse> {
        // transRef and confirmVal are forwarded unchanged, so a null confirmVal reaches the
        // service as null.
        return FPEWebService.getDynamicRecentExecuteRequest(recentUid, params, transRef, confirmVal)
    }
}
