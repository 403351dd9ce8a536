/*
 * Once the view is created, it resolves the operation by id, or else by key, loads its current
 * step and hands it to the view as a first-step command. Progress is shown during the two chained
 * requests and hidden after they end, whether they succeed or fail. A missing operation, a failed
 * request, or having neither an id nor a key closes the screen.
 */
package com.garratro.android.module.fpe.ui.steps

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import ru.garvefen.mobilebanksdk.utils.addSubscription
import rx.Single

/**
 * презентер базового экрана выполнения операци
 *
 */
class OperationPresenter(
        private val view: OperationContract.View,
        private val operationId: String?,
        private val operationKey: String?
) : CommonPresenterAbs(),
        OperationContract.Presenter {

    override fun onViewCreated() {
        super.onViewCreated()
        requestOperation()
    }

    private fun requestOperation() {
        // The id wins when both are set; each run yields Unit, so the elvis chain reaches close
        // only when both are null.
        operationId?.run {
            requestOperationById(this)
        } ?: operationKey?.run {
            requestOperationByKey(this)
        } ?: view.close()
    }

    private fun requestOperationById(operationId: String) {
        view.showProgress {
            view.close()
        }

        FPEWebService.getDynamicOperationRequestByID(operationId = operationId)
                .flatMap {
                    // An absent operationInfo becomes a null result, which openStep turns into
                    // closing the screen.
                    if (it.operationInfo == null) Single.just(null)
                    else {
                        // Only the by-id path shows the icon; the by-key path skips it.
                        view.showOperationIcon(it.operationInfo?.image)
                        FPEWebService.getDynamicOperationStepRequest(it.operationInfo!!.id).map { next ->
                            FirstStepData(it.operationInfo!!.id, next.currentStep)

                        }
                    }
                }.doAfterTerminate {
                    view.hideProgress()
                }.cache().subscribe({
                    // Here it is a FirstStepData?, so the FirstStepData overload of openStep is
                    // chosen.
                    openStep(it)
                }, {
                    // Errors from either request reach the error handler before the screen closes.
                    view.errorHandler.handle(it)
                    view.close()
                }).addSubscription(this)
    }


    private fun requestOperationByKey(operationKey: String) {
        view.showProgress {
            view.close()
        }
        FPEWebService.getDynamicOperationRequestBykey(operationKey).flatMap {
            if (it.operationInfo == null) Single.just(null)
            else {
                FPEWebService.getDynamicOperationStepRequest(it.operationInfo!!.id).map { next ->
                    FirstStepData(it.operationInfo!!.id, next.currentStep)
                }
            }
        }.doAfterTerminate {
            view.hideProgress()
        }.cache().subscribe({
            openStep(it)
        }, {
            view.errorHandler.handle(it)
            view.close()
        }).addSubscription(this)
    }

    private fun openStep(step: DynamicOperationStep?) {
        // Sends the step as a next-first-step command with empty form data and no details; a null
        // step does nothing.
        step?.run {
            view.execute(
                    NewStepData.COMMAND_NEXT_FIRST_STEP,
                    NewStepData(emptyMap(), LinkedHashMap(), step)
            )
        }
    }

    private fun openStep(data: FirstStepData?) {
        when {
            data != null -> view.execute(FirstStepData.COMMAND_FIRST_STEP, data)
            else -> view.close()
        }
    }
}
