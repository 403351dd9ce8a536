/*
 * Sends the check and execute requests to the template endpoints, identifying the template by the
 * value held in recentUid rather than by operationId. The shared check presenter drives the flow
 * and calls the two overrides. Creator holds the arguments until a view is handed to create.
 */
package ru.garvefen.module.bank.alp.fragment.template

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.dto.item.Output
import ru.garvefen.module.bank.alp.fragment.check.AlpCheckContract
import ru.garvefen.module.bank.alp.fragment.check.AlpCheckPresenter
import rx.Single

class AlpTemplateCheckPresenter(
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
    ) : PresenterCreator<AlpTemplateCheckPresenter, AlpCheckContract.View> {

        override fun create(view: AlpCheckContract.View): AlpTemplateCheckPresenter {
            return AlpTemplateCheckPresenter(view, operationId, recentUid, params, details)
        }
    }

    override fun getCheckRequestSingle(
        operationId: String,
        params: Map<String, String>
    ): Single<OperationCheckResponse> {
        // The request carries only recentUid and params, and the operationId parameter is ignored.
        return FPEWebService.getDynamicTemplateCheckRequest(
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
        // Unlike the recent-operation variant, confirmVal is asserted non-null here. Executing
        // without a confirmation value therefore throws NullPointerException before any request is
        // built, so callers must always supply one.
        return FPEWebService.getDynamicTemplateExecuteRequest(
            recentUid,
            params,
            transRef,
            confirmVal!!
        )
    }
}
