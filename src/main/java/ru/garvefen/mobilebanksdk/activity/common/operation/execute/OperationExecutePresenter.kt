/*
 * Drives a two-step operation. First it sends an execute request through the adapter with the
 * view's confirmation value. Where needed, it then sends a complete request tied to the
 * transaction reference that the execute response returned. The stored transRef is the shared
 * state that switches performExecuteRequest from the first step to the second. Failed execute
 * responses are routed by result code to another confirmation round, the 3DS step, an error
 * message or a failure screen. Successful responses open the result screen with texts resolved
 * from the activity params.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.execute

import com.garratro.android.pdk.presenter.interfaces.BasePresenter
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.ResultActivity
import ru.garvefen.mobilebanksdk.activity.ResultPresenter
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.ExecExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.OperationData
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse
import ru.garvefen.mobilebanksdk.errors.ErrorCode

open class OperationExecutePresenter(
    private val params: OperationActivityParams?,
    private val data: OperationData,
    private val executionAdapter: ExecExecutionAdapter
) : BasePresenter<OperationExecuteContract.View>(), OperationExecuteContract.Presenter {

    /**
     * Set from every execute response, successful or not; once it is non-null, each later execute
     * call goes to performCompleteRequest instead.
     */
    private var transRef: String? = null

    override fun onViewCreated() {
        super.onViewCreated()
        view.setParams(params)
        view.setData(data)
        // Uses the descriptor and reference from the initial data without setting the transRef
        // field, so the first action still sends an execute request.
        putConfirmation(data.confirmRequestDescriptor, data.transRef)
    }

    override fun performExecuteRequest() {
        // Stops unless the view allows continuing, a flag kept by onParametersChanged and set back
        // to true after a failed execute response.
        if (!view.canContinue)
            return

        if (transRef != null) {
            performCompleteRequest()
            return
        }

        view.setProgress(true)
        val observable = executionAdapter.execute(view.confirmVal)
        val subscription = observable.subscribe({ response ->
            view.setProgress(false)
            // Stored before the success check, so a response asking for confirmation or 3DS keeps
            // the reference that the next complete request needs.
            transRef = response.transRef
            if (response.isSuccess) {
                success(response as OperationCompleteResponse)
            } else {
                view.canContinue = true
                handleExecuteRequestError(response)
            }
        }, { error -> handleNetworkError(error) })
        addSubscription(subscription)
    }

    override fun performCompleteRequest(md: String?, paRes: String?) {
        view.setProgress(true)
        val request = OperationCompleteRequest()
        request.md = md
        request.paRes = paRes
        // The value saved from the last execute response, or null if none has arrived yet.
        request.transRef = transRef
        request.confirmVal = view.confirmVal
        val observable = executionAdapter.complete(request)
        val subscription = observable.subscribe({ response ->
            view.setProgress(false)
            if (response.isSuccess) {
                success(response)
            } else {
                handleCompleteRequestError(response)
            }
        }, { error -> handleNetworkError(error) })
        addSubscription(subscription)
    }

    private fun handleNetworkError(t: Throwable) {
        view.setProgress(false)
        view.errorHandler.handle(t)
    }

    private fun handleCompleteRequestError(response: OperationCompleteResponse) {
        val description = response.description
        // A null or empty description falls back to the generic error handler instead of the
        // failure screen.
        if (description != null && description.isNotEmpty()) {
            failure(description)
        } else {
            view.errorHandler.handle(response)
        }
    }

    protected open fun handleExecuteRequestError(response: CommonExecuteResponse) {
        when (response.result) {
            ErrorCode.TRANSACTION_CONFIRM_REQUIRED -> putConfirmation(response.confirmReq, response.transRef)
            129 -> view.open3DS(response.d3SReq)
            // Passes the view's own confirmation error text, or null when the view returns a
            // resource id of zero or below.
            ErrorCode.INVALID_CONFIRMATION_CODE -> view.errorHandler.handle(
                response,
                getConfirmationErrorMessage()
            )
            ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS -> view.errorHandler.handle(
                response,
                R.string.error_many_confirmation_attempts
            )
            ErrorCode.FLOW_BREAKING_BY_SERVER -> view.errorHandler.handle(
                response,
                R.string.error_no_active_scratch_card
            )
            else -> {
                val description = response.description
                // Null or whitespace-only descriptions go to the generic handler; any other text
                // opens the failure screen.
                if (description.isNullOrBlank()) {
                    view.errorHandler.handle(response)
                } else {
                    failure(description)
                }
            }
        }
    }

    private fun success(response: OperationCompleteResponse) {
        val parameters = ResultActivity.Parameters.Builder()
            .setTitle(getResultTitle())
            .setMessage(getSuccessMessage())
            .setDescription(getSuccessDescription(response))
            .build()
        val bindCardNumber = executionAdapter.bindCardNumber
        // Binding parameters are attached only when the adapter holds a non-blank card number; the
        // token is passed as the adapter holds it.
        val bindCardParameters = if (!bindCardNumber.isNullOrBlank()) {
            ResultPresenter.BindCardParameters(response.transRef, bindCardNumber, executionAdapter.bindCardToken)
        } else {
            null
        }
        val operationParams =
            ResultPresenter.OperationParams(response.recentOpId, null, data.fee, null,
                response.isSaveTemplateAllowed)
        view.openSuccess(parameters, operationParams, bindCardParameters)
    }

    private fun failure(description: String) {
        val parameters = ResultActivity.Parameters.Builder()
            .setTitle(getResultTitle())
            .setMessage(getFailureMessage())
            .setDescription(description)
            .build()
        view.openFailure(parameters)
    }

    /**
     * Returns the authid_is format string with the id substituted, or an empty string when the id
     * is null or empty.
     */
    private fun formatAuthId(authId: String?): String {
        return if (authId != null && authId.isNotEmpty()) {
            val format = view.getString(R.string.authid_is)
            String.format(format, authId)
        } else {
            ""
        }
    }

    private fun getConfirmationErrorMessage(): String? {
        val resourceId = view.getConfirmationErrorMessage()
        return if (resourceId > 0)
            view.getString(resourceId)
        else
            null
    }

    protected open fun getSuccessDescription(response: OperationCompleteResponse): String {
        return formatAuthId(response.authid)
    }

    /**
     * A resource id of zero or below means the value is not set and gives null; the failure
     * message and title follow the same rule.
     */
    private fun getSuccessMessage(): String? {
        return if (params != null && params.successMessage > 0)
            view.getString(params.successMessage)
        else
            null
    }

    private fun getFailureMessage(): String? {
        return if (params != null && params.failureMessage > 0)
            view.getString(params.failureMessage)
        else
            null
    }

    private fun getResultTitle(): String? {
        return if (params != null && params.activityTitle > 0)
            view.getString(params.activityTitle)
        else
            null
    }

    private fun onParametersChanged() {
        view.canContinue = view.isParametersValid()
    }

    private fun putConfirmation(
        confirmRequestDescriptor: ConfirmRequestDescriptor?,
        transRef: String?
    ) {
        // Without a descriptor no confirmation input is shown, but validity is still re-evaluated
        // below. Submitting the input runs performExecuteRequest, and each change recomputes
        // canContinue.
        if (confirmRequestDescriptor != null) {
            view.putConfirmation(
                confirmRequestDescriptor, transRef, { performExecuteRequest() }
            ) { onParametersChanged() }
        }
        onParametersChanged()
    }

    class Creator(
        private val executionAdapter: ExecExecutionAdapter,
        private val data: OperationData,
        private val params: OperationActivityParams?
    ) : OperationExecutePresenterCreator {

        /**
         * Builds a new presenter from the adapter, data and params captured by the Creator.
         */
        override fun create(view: OperationExecuteContract.View): OperationExecuteContract.Presenter {
            return OperationExecutePresenter(params, data, executionAdapter)
        }
    }
}
