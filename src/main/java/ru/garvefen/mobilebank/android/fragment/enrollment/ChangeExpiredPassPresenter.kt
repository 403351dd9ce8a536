/*
 * Drives the expired-password step. When the view is created it shows a single new-password input.
 * next sends that password with the device id and key hash, then routes the server result. Success
 * completes login with the new password, and specific error codes switch to device confirmation or
 * a re-registration dialog. The request subscription is handed to addSubscription on the
 * presenter.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import com.garratro.inputs.dto.input.StringInput

import kotlin.collections.listOf

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.EnterConfirmDeviceFragment
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.fragments.enter.CommonStepPresenter
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.net.WebService

open class ChangeExpiredPassPresenter(view: StepContract.View, val login: String) : CommonStepPresenter<StepContract.View>(view) {

    /**
     * Key under which the new password appears both in the input definition and in the map passed
     * to next; the subclass presenter reads the same key.
     */
    val ID_NEW_PASS = "new"

    override fun onViewCreated() {
        super.onViewCreated()
        val input = StringInput(
                ID_NEW_PASS,
                "newPassword",
                view.getString(R.string.initpass_header1),
                newPass = true)
        view.showInputs(listOf(input))
    }

    override fun next(parametersValues: Map<String, String>?) {
        // parametersValues must not be null here, or !! throws; so must the new password.
        val newPass = parametersValues!![ID_NEW_PASS]
        view.showProgress(null)
        // The terminate hook hides the progress shown above whether the request succeeds or fails.
        // The device id and key hash are required to be non-null, so a provider returning null
        // throws here.
        WebService.getPasswordChangeExpiredRequest(login,
                newPass!!,
                SecurityProviderFactory.getProvider().getDeviceId()!!,
                SecurityProviderFactory.getProvider().getDevKeyAlgorithmHash()!!)
                .doOnTerminate { view.hideProgress() }
                .subscribe({
                    if (it.isSuccess()) {
                        completeLogin(newPass)
                    } else when (it.getResult()) {
                        // An illegal device and a device to confirm both go to device confirmation,
                        // carrying the new password.
                        ErrorCode.ILLEGAL_DEVICE,
                        ErrorCode.DEVICE_CONFIRM_REQUIRED -> view.replace(EnterConfirmDeviceFragment(newPass), true)
                        // A registration update asks for re-registration; other failures go to the
                        // shared error handler.
                        ErrorCode.REGISTRATION_UPDATE_REQUIRED -> view.showRegistrationUpdateDialog { startRegistration() }
                        else -> view.errorHandler.handle(it)
                    }
                }, { view.errorHandler.handle(it) })
                .apply { addSubscription(this) }
    }
}
