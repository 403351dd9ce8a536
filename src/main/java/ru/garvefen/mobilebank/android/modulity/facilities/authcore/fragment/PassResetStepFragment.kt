/*
 * Fragment for one dynamic step of a password reset, run by a PassResetStepPresenter built from
 * its arguments. The step, login and password creation method travel between steps in a Bundle
 * through newInstance and putUnderData. The presenter calls back into showNextStep,
 * showPassResetConfirm, handleError and hideView. complete sends the final step back to the
 * presenter's continuePassReset.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garratro.android.pdk.presenter.dto.MainResponse

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.module.components.payment.fragment.DynamicStepContract
import ru.garvefen.module.components.payment.fragment.DynamicStepFragment

class PassResetStepFragment : DynamicStepFragment() {

    private lateinit var presenter: PassResetStepPresenter

    override fun createPresenter(): DynamicStepContract.Presenter {
        // Arguments are read back under the keys that putUnderData writes. A Bundle without a
        // login fails on the !! assertion, while the step and creation method may be null.
        val step = arguments?.getSerializable(DynamicStepFragment.EXTRA_KEY_STEP) as DynamicStep?
        val login = arguments?.getString(EXTRA_KEY_LOGIN)!!
        val passwordCreateMethod = arguments?.getString(EXTRA_KEY_PASSWORD_CREATION_METHOD)
        presenter = PassResetStepPresenter(this, step, login, passwordCreateMethod)
        return presenter
    }

    override fun onStart() {
        super.onStart()
        showActionBar(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_password_step_reset, container, false)
    }

    /**
     * Replaces this fragment with a new one that carries the same login and creation method. The
     * presenter passes false for the first fetched step, so that step is not kept in back-stack
     * history.
     */
    fun showNextStep(step: DynamicStep?, login: String, passwordCreateMethod: String?,
                     isSaveToBackStackHistory: Boolean = true) {
        replace(newInstance(step, login, passwordCreateMethod),
                isSaveToBackStackHistory, false)
    }

    fun complete() {
        presenter.continuePassReset()
    }

    fun showPassResetConfirm(passwordCreationMethod: String?) {
        // A null creation method is passed on as an empty string. The !! throws if the factory
        // returns no fragment.
        replace(PassResetFragmentFactory.createPassResetConfirmFragment(passwordCreationMethod ?: "")!!, false)
    }

    /**
     * Three error codes get their own messages and any other non-null response goes to the generic
     * handler. A null response shows nothing.
     */
    fun handleError(response: MainResponse?) {
        if (response != null && response.result == ErrorCode.INVALID_LOGIN_PASS) {
            errorHandler.handle(R.string.error_join_init_failed)
        } else if (response != null && response.result == ErrorCode.OPERATION_ISNOT_ALLOWED) {
            errorHandler.handle(R.string.Password_reset_is_restricted)
        } else if (response != null && response.result == ErrorCode.PASSWORD_MUST_BE_INVALIDATE_BY_OPERATOR) {
            errorHandler.handle(R.string.error_invalidate_password_by_operator)
        } else if (response != null) {
            errorHandler.handle(response)
        }
    }

    fun hideView() {
        // Hides the scroll container while the first step is still being fetched.
        view?.findViewById<ViewGroup>(R.id.scroll)?.visibility = View.GONE
    }

    companion object {
        private const val EXTRA_KEY_LOGIN = "login"
        private const val EXTRA_KEY_PASSWORD_CREATION_METHOD = "password_creation_method"

        fun newInstance(step: DynamicStep?, login: String, passwordCreationMethod: String?)
                : PassResetStepFragment {
            return PassResetStepFragment().apply {
                arguments = Bundle().also {
                    putUnderData(it, step, login, passwordCreationMethod)
                }
            }
        }

        /**
         * Login and creation method are stored with putSerializable, but createPresenter reads
         * them back with getString. This works because the stored values are Strings.
         */
        fun putUnderData(bundle: Bundle, step: DynamicStep?, login: String, passwordCreationMethod: String?) {
            DynamicStepFragment.putUnderData(bundle, step)
            bundle.putSerializable(EXTRA_KEY_LOGIN, login)
            bundle.putSerializable(EXTRA_KEY_PASSWORD_CREATION_METHOD, passwordCreationMethod)
        }
    }

}
