/*
 * Drives a password reset screen. next() puts the button into progress and sends the typed
 * password. On success, or once the terms screen is accepted, a device change request follows with
 * this device's id, name and key algorithm, and UserEnterListener modules are told the new
 * password. Login then finishes through an after-login flow step or through the view, and each
 * request subscription is tied to the presenter with addSubscription.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.mvp

import android.os.Build

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.errors.ErrorMessage
import ru.garvefen.mobilebanksdk.flow.PasswordViewStepCommandData
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.toc.setting.TermsConditionsFragment
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.mobilebanksdk.utils.addSubscription

class EnterInitPassPresenter(private val view: EnterInitPassContract.View) : CommonPresenterAbs(), EnterInitPassContract.Presenter {

    /**
     * Brand and model joined by one space, so brand "Acme" and model "X1" give "Acme X1"; it is
     * shown on creation and sent as the device name.
     */
    private var deviceName = Build.BRAND + " " + Build.MODEL

    public override fun onViewCreated() {
        super.onViewCreated()
        view.setDeviceNameText(deviceName)
    }

    override fun next() {
        view.setButtonState(ContinueButton.STATE_PROGRESS)
        processPasswordResetRequest(view.passwordText, deviceName)
    }

    protected fun processPasswordResetRequest(password: String, deviceName: String) {
        WebService
                .getPassResetSetPasswordRequest(password)
                .subscribe({ response ->
                    if (response == null) {
                        // The cast picks the MainResponse overload of handle for a null response,
                        // and the button is re-enabled so the user can retry.
                        view.errorHandler.handle(null as MainResponse?)
                        view.setButtonState(ContinueButton.STATE_ENABLED)
                        return@subscribe
                    }
                    if (response.isSuccess) {
                        completePasswordReset(password, deviceName)
                    } else if (response.result == ErrorCode.CLIENT_NOT_ACCEPTED_TERMS_OF_USE) {
                        // Terms and conditions have to be accepted before the reset is completed
                        val fragment = TermsConditionsFragment.newInstance({ completePasswordReset(password, deviceName) }, false)
                        // The fragment's callback reruns completePasswordReset with the same
                        // password and device name once the terms are accepted.
                        view.replace(fragment, true)
                    } else {
                        val message = ErrorMessage.getMessage(response)
                        view.showError(message)
                    }
                }, { e ->
                    view.errorHandler.handle(e)
                    view.setButtonState(ContinueButton.STATE_ENABLED)
                })
                .addSubscription(this)
    }

    private fun performRequestDeviceChangeAttr(password: String, name: String?) {
        val provider = SecurityProviderFactory.getProvider()
        view.setButtonState(ContinueButton.STATE_PROGRESS)
        // Each !! throws NullPointerException if the device id, the name or the algorithm name is
        // null.
        WebService
                .getDeviceChangeRequest(provider.getDeviceId()!!, name!!, provider.getDevKeyAlgorithmName()!!)
                .subscribe({ response ->
                    if (response != null && response.isSuccess) {
                        view.showInfoMessage(R.string.fragment_enter_password_restore_complete)
                        view.setButtonState(ContinueButton.STATE_ENABLED)
                    } else {

                        view.errorHandler.handle(response)
                    }

                    // Reached after both the success branch and the failure branch, so login
                    // continues even when the device change was rejected; only the error callback
                    // skips it.
                    completeLogin(password)

                }, { e ->
                    view.errorHandler.handle(e)
                    view.setButtonState(ContinueButton.STATE_ENABLED)
                })
                .addSubscription(this)
    }

    fun completeLogin(password: String) {

        val callback = Callback { view.setButtonState(ContinueButton.STATE_ENABLED) }

        // A non-empty password is passed as true. If the helper returns an option fragment, the
        // password goes to the "after.login.step" flow command; otherwise the view completes
        // login, and the callback re-enables the button on cancel.
        val hasOption = ModulesManagerHelper.getNextAfterLoginOptionFragment(password.isNotEmpty()) != null

        if (hasOption) {
            view.execute("after.login.step", PasswordViewStepCommandData(password))

        } else {
            view.completeLogin(callback)
        }
    }

    private fun completePasswordReset(password: String, deviceName: String?) {

        performRequestDeviceChangeAttr(password, deviceName)

        // Every module implementing UserEnterListener gets the new password, right after
        // performRequestDeviceChangeAttr returns.
        val userEnterListenerList = ModulesManager.getModules(UserEnterListener::class.java)
        for (userEnterListener in userEnterListenerList) {
            userEnterListener.onUserChangePassword(password)
        }
    }
}
