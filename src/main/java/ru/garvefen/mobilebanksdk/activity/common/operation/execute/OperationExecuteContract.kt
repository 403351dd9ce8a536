/*
 * Defines the contract for running an operation. The presenter sends the execute and complete
 * requests. The view supplies the confirmation value and its validity, and shows progress,
 * confirmation input, the 3DS step and result screens.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.execute

import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonView
import ru.garvefen.mobilebanksdk.activity.ResultActivity
import ru.garvefen.mobilebanksdk.activity.ResultPresenter
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.operation.OperationData
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.D3SReq

interface OperationExecuteContract {
    interface Presenter : com.garratro.android.pdk.presenter.interfaces.Presenter<View> {
        fun performExecuteRequest()
        /**
         * Both arguments default to null, so a call without them sends only the stored transRef
         * and the confirmation value.
         */
        fun performCompleteRequest(md: String? = null, paRes: String? = null)

    }

    interface View : CommonView {
        fun isParametersValid(): Boolean
        /**
         * Returns a string resource id; the presenter treats zero or below as no specific message.
         */
        fun getConfirmationErrorMessage(): Int
        val confirmVal: String?
        fun setProgress(value: Boolean)
        fun putConfirmation(
            confirmRequestDescriptor: ConfirmRequestDescriptor,
            transRef: String?,
            onCompleteCallback: Callback,
            onChangeCallback: Callback
        )

        fun openSuccess(
            parameters: ResultActivity.Parameters,
            operationParams: ResultPresenter.OperationParams,
            bindCardParameters: ResultPresenter.BindCardParameters?
        )

        fun openFailure(parameters: ResultActivity.Parameters)
        fun open3DS(req: D3SReq)
        /**
         * Written by the presenter from isParametersValid and checked before each execute request.
         */
        var canContinue: Boolean
        fun setData(data: OperationData)
        fun setParams(params: OperationActivityParams?)
    }
}
