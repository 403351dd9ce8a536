/*
 * Variant of the expired-password flow that sets a password through a different request carrying
 * only the login, password and device id. Success completes login. A terms-not-accepted code opens
 * terms and conditions with a callback that completes login with the same password. Other failures
 * go to the error handler.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.toc.setting.TermsConditionsFragment
import ru.garvefen.mobilebanksdk.utils.addSubscription

class UpdateUserDataPresenter(view: StepContract.View, login: String) : ChangeExpiredPassPresenter(view, login) {

    override fun next(parametersValues: Map<String, String>?) {
        val newPass = parametersValues!![ID_NEW_PASS]
        view.showProgress(null)
        // Unlike the parent, progress is hidden after the terminal callbacks rather than before
        // them, so the result handlers run while progress is still shown.
        WebService.getPasswordChangeEmptyRequest(login,
                newPass!!,
                SecurityProviderFactory.getProvider().getDeviceId()!!)
                .doAfterTerminate { view.hideProgress() }
                .subscribe({
                    if (it.isSuccess()) {
                        completeLogin(newPass)
                    } else when (it.getResult()) {
                        ErrorCode.CLIENT_NOT_ACCEPTED_TERMS_OF_USE -> view.replace(
                                TermsConditionsFragment.newInstance({ completeLogin(newPass) }, false), true)
                        else -> view.errorHandler.handle(it)
                    }
                }, { view.errorHandler.handle(it) })
                .addSubscription(this)
    }
}
