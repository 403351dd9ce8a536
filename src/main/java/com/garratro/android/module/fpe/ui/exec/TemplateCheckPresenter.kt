/*
 * Supplies check and execute requests for an operation started from a template. It overrides the
 * two request factories of CheckPresenter with template endpoints keyed by recentUid. Creator
 * captures the arguments so the presenter can be built once the view is available.
 */
package com.garratro.android.module.fpe.ui.exec

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.dto.item.Output
import rx.Single

/**
 * The base class receives recentUid in its operation-id position, not operationId.
 */
class TemplateCheckPresenter(
        view: CheckContract.View,
        operationId: String,
        private val recentUid: String,
        params: Map<String, String>,
        details: List<Output>
) : CheckPresenter(view, recentUid, params, details) {

    class Creator(
            private val operationId: String,
            private val recentUid: String, private val params: Map<String, String>,
            private val details: List<Output>
    ) : PresenterCreator<TemplateCheckPresenter, CheckContract.View> {
        override fun create(view: CheckContract.View): TemplateCheckPresenter {
            return TemplateCheckPresenter(view, operationId, recentUid, params, details)
        }
    }

    override fun getCheckRequestSingle(operationId: String, params: Map<String, String>): Single<OperationCheckResponse> {
        return FPEWebService.getDynamicTemplateCheckRequest(recentUid, params)
    }

    override fun getExecRequestSingle(operationId: String, params: Map<String, String>, transRef: String, confirmVal: String?): Single<OperationExecuteResponse> {
        // confirmVal must be non-null on this path, because the !! throws NullPointerException
        // before any request is built.
        return FPEWebService.getDynamicTemplateExecuteRequest(recentUid, params, transRef, confirmVal!!)
    }
}
