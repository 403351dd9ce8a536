/*
 * Runs the check and then the execute request of a dynamic operation for CheckContract.View. When
 * the view is created, the check response is merged with the caller's details and shown with the
 * amount, fee and confirmation input. On continue, the execute request is sent with the current
 * transRef and confirmation value. Success emits the completed command with CompleteData, and a
 * failed result is dispatched by result code. Requests are cached Singles kept in fields, so a
 * recreated view re-subscribes to a running or finished request instead of sending a new one.
 */
package com.garratro.android.module.fpe.ui.exec

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.response.OperationCheckResponse
import com.garratro.android.module.fpe.net.dto.response.OperationExecuteResponse
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.Money
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.MoneyOutput
import com.garratro.outputs.dto.item.parameters.StringOutput
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.utils.addSubscription
import ru.garvefen.mobilebanksdk.utils.subscribeExt
import rx.Single

open class CheckPresenter(
    private val view: CheckContract.View,
    private val operationId: String,
    private val params: Map<String, String>,
    private val details: List<Output>
) : CommonPresenterAbs(), CheckContract.Presenter {
    /**
     * Taken from the first MoneyOutput in details, or null when there is none.
     */
    private val amount: Money?
    private var checkResponse: OperationCheckResponse? = null
    /**
     * Cached, so repeated subscriptions share one network call and get its result replayed.
     */
    private var checkSingle: Single<OperationCheckResponse>? = null
    /**
     * Cleared after the request ends, so it is non-null only while an execute request is running.
     */
    private var execSingle: Single<OperationExecuteResponse>? = null
    /**
     * Set when the server asks for confirmation; after that it replaces the check response's
     * transRef.
     */
    private var execTransRef: String? = null
    /**
     * Holds the last merged list and is the base when a confirmation-required response adds rows.
     */
    private var fullDetails: ArrayList<Output> = ArrayList(1)

    init {
        val mi = details.firstOrNull { it is MoneyOutput } as MoneyOutput?
        amount = if (mi != null) {
            Money(mi.value.amount, mi.value.currency)
        } else {
            null
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // Three cases: if no check has started, it is started. If there is no response yet,
        // executeCheckRequest re-subscribes to the cached Single. If a response exists, it is
        // redrawn, and a running execute is rejoined.
        if (checkSingle == null) {
            executeCheckRequest()
        } else if (checkResponse == null) {
            executeCheckRequest()
        } else {
            checkResponse?.let {
                showAttributes(it)
                if (execSingle != null) {
                    // The cached execSingle is reused here, so the null confirmation value is
                    // never sent.
                    executeExecRequest(null)
                }
            }
        }
    }

    override fun onContinueClick(confirmVal: String?) {
        executeExecRequest(confirmVal)
    }

    /**
     * The lambda given to showProgress closes the view. On error the view is also closed after the
     * handler runs.
     */
    private fun executeCheckRequest() {
        view.showProgress {
            view.close()
        }

        (checkSingle ?: getCheckRequestSingle(operationId, params)
            .doAfterTerminate { view.hideProgress() }
            .cache().also { checkSingle = it })
            .subscribeExt({ response ->
                checkResponse = response
                showAttributes(response)
            }, { error ->
                view.errorHandler.handle(error)
                view.close()
            }).addSubscription(this)
    }

    /**
     * Subclasses can override this to supply a different check source.
     */
    open fun getCheckRequestSingle(operationId: String, params: Map<String, String>): Single<OperationCheckResponse> {
        return FPEWebService.getDynamicOperationCheckRequest(operationId, params)
    }

    private fun showAttributes(response: OperationCheckResponse) {
        // Details come first, then the amount, then the confirmation, which also sets the
        // fragment's button state.
        showDetails(details, response.details, response.planDate)
        showAmount(response.fee, response.currency)
        view.showConfirmation(response.confirmReq, response.transRef)
    }

    /**
     * Caller rows are kept unless the server sends one with the same id, or the row is "planDate".
     * Server rows follow, and then a fresh planDate row if one is given. For example, [a, b,
     * planDate] with server [b', c] and plan date "x" gives [a, b', c, planDate(x)].
     */
    private fun showDetails(details: List<Output>, addDetails: List<Output>, planDate: String?) {
        fullDetails = ArrayList(details.size + addDetails.size)

        details.forEach { d ->
            if (!addDetails.any { a -> a.id == d.id } && d.id != "planDate") {
                fullDetails.add(d)
            }
        }
        fullDetails.addAll(addDetails)
        if (!planDate.isNullOrEmpty()) {
            fullDetails.add(StringOutput().apply {
                id = "planDate"
                label = view.getString(R.string.plan_date)
                value = planDate
            })
        }
        view.showDetails(fullDetails)
    }

    /**
     * Nothing is shown when both the amount and the fee are missing. A missing amount becomes zero
     * in the response currency, and a missing fee becomes zero in the amount's currency. The
     * currency must be non-null whenever a fee is present or the amount is missing.
     */
    private fun showAmount(fee: BigDecimal?, currency: String?) {
        var mainAmount = amount
        if (mainAmount == null && fee == null) return

        if (mainAmount == null) {
            mainAmount = Money(BigDecimal.ZERO, currency!!)
        }

        view.showAmount(mainAmount, if (fee != null) {
            Money(fee, currency!!)
        } else {
            Money(BigDecimal.ZERO, amount!!.currencyCode)
        })
    }

    /**
     * The transRef comes from the confirmation step if there was one, otherwise from the check,
     * which must already have completed. While a request is running, the cached Single is reused
     * and this confirmVal is ignored. A thrown error is handled but, unlike in the check step, the
     * view is not closed.
     */
    private fun executeExecRequest(confirmVal: String?) {
        view.showProgress(null)
        (execSingle ?: getExecRequestSingle(operationId, params, execTransRef ?: checkResponse!!.transRef, confirmVal)
            .doAfterTerminate {
                view.hideProgress()
                execSingle = null
            }
            .cache().also { execSingle = it })
            .subscribeExt({ response ->
                if (response.isSuccess) {
                    view.execute(CompleteData.COMMAND_COMPLETED, CompleteData(
                        response.authid,
                        response.recentOpId,
                        response.recentOpType,
                        response.fee,
                        response.details
                    ))
                } else {
                    handleError(response)
                }
            }, { error ->
                view.errorHandler.handle(error)
            }).addSubscription(this)
    }

    open fun getExecRequestSingle(
        operationId: String,
        params: Map<String, String>,
        transRef: String,
        confirmVal: String?
    ): Single<OperationExecuteResponse> {
        return FPEWebService.getDynamicOperationExecuteRequest(operationId, params, transRef, confirmVal)
    }

    private fun handleError(response: OperationExecuteResponse) {
        // Known confirmation and server-flow codes get specific handling or messages; any other
        // result goes to the generic handler.
        when (response.result) {
            ErrorCode.TRANSACTION_CONFIRM_REQUIRED -> onConfirmationRequired(response)
            ErrorCode.INVALID_CONFIRMATION_CODE -> view.handleConfirmationError(response)
            ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS -> {
                view.errorHandler.handle(response, view.getString(R.string.error_many_confirmation_attempts))
            }
            ErrorCode.FLOW_BREAKING_BY_SERVER -> {
                view.errorHandler.handle(response, view.getString(R.string.error_no_active_scratch_card))
            }
            129 -> on3DSRequired(response)
            else -> view.errorHandler.handle(response)
        }
    }

    /**
     * Details are redrawn only when new rows or a plan date arrive, and the amount only when a fee
     * arrives. The new transRef is stored for the next execute call.
     */
    private fun onConfirmationRequired(response: OperationExecuteResponse) {
        if (response.details.isNotEmpty() || response.planDate != null) {
            showDetails(fullDetails, response.details, response.planDate)
        }
        if (response.fee != null) {
            showAmount(response.fee, response.currency)
        }
        execTransRef = response.transRef
        view.showConfirmation(response.confirmReq, response.transRef)
    }

    private fun on3DSRequired(response: OperationExecuteResponse) {
    }


    /**
     * Holds the constructor arguments so the view can build the presenter later through
     * create(view).
     */
    class Creator(private val operationId: String, private val params: Map<String, String>, private val details: List<Output>) : PresenterCreator<CheckPresenter, CheckContract.View> {
        override fun create(view: CheckContract.View): CheckPresenter {
            return CheckPresenter(view, operationId, params, details)
        }
    }
}
