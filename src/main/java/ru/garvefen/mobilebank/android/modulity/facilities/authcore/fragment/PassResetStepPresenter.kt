/*
 * Presenter for the password-reset step screen. It posts each step's values with the login to the
 * step request, and a successful response goes to doNext. The fragment then calls
 * continuePassReset, which sends the reset-init request and moves on to the confirm screen or
 * reports the error. Subscriptions are registered with the presenter through addSubscription.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment

import com.garratro.android.pdk.presenter.dto.MainResponse

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import ru.garvefen.mobilebanksdk.dto.request.PasswordResetStepRequest
import ru.garvefen.mobilebanksdk.dto.response.PasswordResetStepResponse
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.addSubscription
import ru.garvefen.module.components.payment.fragment.DynamicStepPresenter

class PassResetStepPresenter(
        view: PassResetStepFragment,
        step: DynamicStep?,
        private val login: String,
        private val passwordCreationMethod: String?)
    : DynamicStepPresenter<PassResetStepFragment>(view, step) {

    override fun onViewCreated() {
        super.onViewCreated()
        // Without a step yet, the first one is requested from the server
        if (step == null) {
            // The empty step layout is hidden and a dialog spinner is shown until the first step
            // arrives.
            view.hideView()
            view.showDialogProgress(null)
            executeNextStep(null as Map<String, String>?)
        }
    }

    override fun executeNextStep(values: Map<String, String>?) {
        view.showProgress(null)
        val passResetStepRequest = WebService.getPassResetStepRequest(PasswordResetStepRequest().apply {
            this.login = this@PassResetStepPresenter.login
            // The values are copied into the request, and a null argument becomes an empty
            // HashMap, so parameters is never null.
            this.parameters = if (values != null) values.toMap() else HashMap<String, String>()
        })
        val subscription = passResetStepRequest
                .subscribe({ response: PasswordResetStepResponse ->
                    view.hideProgress()
                    view.hideDialogProgress()
                    if (response.isSuccess) {
                        doNext(response.step)
                    } else {
                        view.errorHandler.handle(response as MainResponse)
                        // A failure with no current step leaves nothing to show, so the screen is
                        // closed; a failure on a later step keeps the step open.
                        if (step == null) {
                            view.close()
                        }
                    }
                }, { e ->
                    view.hideProgress()
                    view.hideDialogProgress()
                    view.errorHandler.handle(e)
                })
        subscription.addSubscription(this)
    }

    override fun showNextStep(step: DynamicStep?) {
        // super.step is null only for the screen that fetched the first step. That screen passes
        // false here, so Back skips the empty loading screen.
        view.showNextStep(step, login, passwordCreationMethod, super.step != null)
    }

    override fun complete() {
        view.complete()
    }

    fun continuePassReset() {
        // Pending step requests are cancelled first, so a late step response cannot navigate after
        // the init request starts.
        unsubscribeCurrentSubscriptions()
        val passResetInitRequest = WebService.getPassResetInitRequest(login)
        val subscription = passResetInitRequest
                .subscribe({ response ->
                    view.hideProgress()
                    view.hideDialogProgress()
                    if (response?.isSuccess == true) {
                        view.showPassResetConfirm(passwordCreationMethod)
                    } else {
                        view.handleError(response)
                    }
                }, { e ->
                    view.hideProgress()
                    view.errorHandler.handle(e)
                    view.close()
                })
        subscription.addSubscription(this)
    }
}
