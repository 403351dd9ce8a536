/*
 * Drives one step of an enrollment flow. When the view is created it shows the step's inputs. On
 * next it merges the step's hidden input values with the user's values and posts them to the
 * server. Every response first has its login stored. A success then either finishes the flow on a
 * FINISH step or passes the new step to the view as "next.step". A failure is routed by its result
 * code to a restart, a replacement screen or the view's error handler. The values sent last are
 * kept in previewValues, so executeNextStep must run before doNext can use them.
 */
package ru.garvefen.mobilebanksdk.fragments.enter

import com.garratro.inputs.dto.input.HiddenInput
import com.garratro.inputs.views.input.InputFactory
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory
import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.flow.StepCommandData
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.toc.setting.TermsConditionsFragment
import rx.Subscription

/**
 * step may be null; then no inputs are shown and next sends only the values the user entered.
 */
open class StepPresenter<T : StepContract.View>(view: T, private val step: EnrollmentStep?) :
    CommonStepPresenter<T>(view) {

    /**
     * Holds the values most recently submitted by executeNextStep. doNext forwards them to the
     * next step and reads a password from them on FINISH. It stays null until the first
     * submission.
     */
    private var previewValues: Map<String, String>? = null

    override fun onViewCreated() {
        super.onViewCreated()
        step?.let { view.showInputs(it.inputs) }
    }

    override fun next(parametersValues: Map<String, String>?) {
        // Hidden values are built from the step's inputs plus the security provider's device id,
        // public key and key algorithm name. Each of these is asserted non-null with !!.
        val hiddenValues: MutableMap<String, String>? = if (step != null) {
            InputFactory.getHiddenValues(
                step.inputs,
                SecurityProviderFactory.getProvider().getDeviceId()!!,
                SecurityProviderFactory.getProvider().getPublicKey()!!,
                SecurityProviderFactory.getProvider().getDevKeyAlgorithmName()!!
            ) as MutableMap<String, String>
        } else {
            HashMap()
        }
        // Entered values are added after the hidden ones, so an entered value with the same key
        // replaces the hidden value.
        hiddenValues?.putAll(parametersValues ?: mapOf())
        executeNextStep(hiddenValues)
    }

    /**
     * Returns false without a request when the step has no hidden input with id int_otpId.
     * Otherwise it asks the server for a new OTP and returns true at once, before any response
     * arrives.
     */
    protected fun requestOtp(): Boolean {
        var OtpId: HiddenInput? = null
        val optId = step?.inputs?.find { it.id == "int_otpId" }
        if (optId is HiddenInput) {
            val otpId = optId
            val subscription: Subscription =
                WebService.getEnrollmentOtpRequest(optId.value).subscribe({ response ->
                    view.hideProgress()
                    if (response.isSuccess) {
                        val optId =
                            response.inputs?.firstOrNull { it.id == "int_otpId" }
                        if (optId is HiddenInput) {
                            OtpId = optId
                        }
                        // On success the step's own int_otpId input takes the value of the
                        // response's int_otpId, so a later next() sends the new id. If the
                        // response has no such hidden input, the old value stays.
                        OtpId?.let { otpId.value = it.value }
                    } else {
                        view.errorHandler.handle(response)
                    }
                }, { e ->
                    view.hideProgress()
                    view.errorHandler.handle(e)
                })
            addSubscription(subscription)
            return true
        }
        return false
    }

    protected open fun executeNextStep(values: Map<String, String>?) {
        // Stored before the request so that doNext, which runs from the response, sees exactly
        // what was sent.
        this.previewValues = values
        view.showProgress(null)
        val subscription: Subscription = WebService.getEnrollmentNextStepRequest(values)
            .subscribe({ response ->

                val login = getLogin(response)
                // The login is stored for every response, failed ones included, before success is
                // checked; saveLogin skips blank logins.
                saveLogin(login)
                view.hideProgress()
                if (response.isSuccess) {
                    doNext(response.step)
                } else {
                    handleError(response)
                }
            }, { e ->
                view.hideProgress()
                view.errorHandler.handle(e)
            })
        addSubscription(subscription)
    }

    /**
     * Prefers the response's own loginToStore and falls back to the step's. It returns null when
     * both are null or empty.
     */
    private fun getLogin(enrollmentResponse: EnrollmentResponse): String? {
        var login: String? = null
        if (!enrollmentResponse.loginToStore.isNullOrEmpty()) {
            login = enrollmentResponse.loginToStore
        } else {
            val step = enrollmentResponse.step
            if (step != null && !step.loginToStore.isNullOrEmpty()) {
                login = step.loginToStore
            }
        }
        return login
    }

    /**
     * Returns the value of the first entry, in the map's iteration order, whose key contains
     * "password" anywhere; a key such as new_password matches. It returns null when values is null
     * or no key matches.
     */
    private fun getPassword(values: Map<String, String?>?): String? {
        return values?.entries?.filter { e -> e.key.contains("password") }
            ?.map { e -> e.value }?.firstOrNull()
    }

    protected open fun saveLogin(login: String?) {
        if (!login.isNullOrBlank()) {
            SharedPreferencesHelper.saveLogin(login)
        }
    }

    /**
     * Does nothing here; subclasses may override it to keep the password found at FINISH.
     */
    protected open fun savePassword(password: String?) {}

    protected open fun doNext(step: EnrollmentStep) {
        // On FINISH the session is marked as a first entry. With no stored login the login step
        // opens; otherwise completeLogin(null) is called.
        if (step.type == EnrollmentStep.Type.FINISH) {
            savePassword(getPassword(previewValues))
            SessionHolder.getInstance().setFirstEntry(true)
            val login = SharedPreferencesHelper.getLogin()
            if (login.isNullOrEmpty()) {
                openLogin()
            } else {
                completeLogin(null)
            }
        } else {
            // Any other step type clears the first-entry flag and hands the step, with the last
            // submitted values, to the view.
            SessionHolder.getInstance().setFirstEntry(false)
            view.execute(
                "next.step",
                StepCommandData(step, previewValues)
            )
        }
    }

    fun openLogin() {
        // Nothing happens when getPrioritizeEnterUser returns null; otherwise the back stack is
        // cleared before the login step runs.
        ModulesManagerHelper.getPrioritizeEnterUser()?.let {
            view.clearBackStack()
            view.execute("login.step", null)
        }
    }

    private fun handleError(response: EnrollmentResponse) {
        // Field errors from details are shown first, whatever the result code.
        view.showErrors(response.details)

        when (response.result) {
            // The flow is restarted before the error is reported.
            ErrorCode.FLOW_BREAKING_BY_SERVER -> {
                restart()
                view.errorHandler.handle(response)
            }
            // With a stored login, the empty-password screen for that login replaces the current
            // screen. Without one, the error is only passed to the error handler.
            ErrorCode.REQUIRE_UPDATE_AUTHENTICATION_DATA ->
                if (SharedPreferencesHelper.getLogin() != null)
                    view.replace(
                        BaseBankApplication.getApp()
                            .sdkConfig.loginManager.getEmptyPasswordFragment(SharedPreferencesHelper.getLogin()!!),
                        true
                    )
                else
                    view.errorHandler.handle(response)
            ErrorCode.USER_ALREADY_JOINED ->
                view.replace(
                    BaseBankApplication.getApp()
                        .sdkConfig.loginManager.getFragmentForCompleteLogin(),
                    true
                )
            ErrorCode.REGISTRATION_UPDATE_REQUIRED -> {
                view.showRegistrationUpdateDialog { restart() }
            }
            // Accepting the terms resumes the flow through doNext with the step carried in the
            // error response.
            ErrorCode.CLIENT_NOT_ACCEPTED_TERMS_OF_USE ->
                view.replace(
                    TermsConditionsFragment.newInstance(
                        { doNext(response.step) }, false
                    ), true
                )
            else -> {
                view.errorHandler.handle(response)
            }
        }
    }
}
