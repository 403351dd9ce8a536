/*
 * Check screen that adds resetting of the entered code and its own error routing to the shared
 * check fragment. A button click and closing a confirmation-code error dialog both clear the code.
 * They do this by sending an empty string to the confirmator when it is an SmsCodeReceiver.
 * Responses whose ErrorMessage type is 1 open a failure result screen and close the activity. All
 * other errors go to the inherited handling.
 */
package ru.garvefen.module.bank.alp.fragment.check

import android.content.Context
import android.os.Bundle
import com.garratro.android.module.fpe.ui.exec.CheckContract
import com.garratro.android.module.fpe.ui.exec.CheckFragment
import com.garratro.android.pdk.presenter.dto.CommonResponse
import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.helpers.ErrorHandler
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiver
import java.io.Serializable
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl
import ru.garvefen.mobilebanksdk.activity.ResultActivity
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.errors.ErrorMessage
import ru.garvefen.mobilebanksdk.utils.put
import ru.garvefen.module.bank.alp.R

class AlpCheckFragment : CheckFragment(), AlpCheckContract.View {

    companion object {
        /**
         * The creator is stored under the presenter_creator key. The hard cast throws if the
         * creator is not Serializable.
         */
        fun createBundle(creator: PresenterCreator<out CheckContract.Presenter, out CheckContract.View>): Bundle {
            return Bundle().put("presenter_creator", creator as Serializable)
        }
    }

    override fun onButtonClick() {
        super.onButtonClick()

        resetOtp()
    }

    /**
     * Does nothing when the confirmator is null or not an SmsCodeReceiver.
     */
    private fun resetOtp() {
        (confirmationView.opConfirmator as? SmsCodeReceiver)?.onReceiveCode("")
    }

    override fun createErrorHandler(): ErrorHandler = AlpCheckFragmentErrorHandler(context)

    /**
     * The title is the activity title, or the payments string when there is no activity or title.
     */
    private fun failure(errorMessage: String?) {
        val failedParams = ResultActivity.Parameters.Builder()
            .setTitle(activity?.title?.toString() ?: getString(R.string.payments))
            .setDescription(errorMessage)
            .build()
        ResultActivity.startFailure(context, failedParams)
        closeActivity()
    }

    private inner class AlpCheckFragmentErrorHandler(context: Context?) : ErrorHandlerImpl(context) {
        override fun handle(response: MainResponse?, errorMessage: String?) {
            when (response?.result) {
                // Invalid, expired and too-many-attempts codes show a dialog instead of the
                // default handling, so the user can enter a new code.
                ErrorCode.INVALID_CONFIRMATION_CODE, ErrorCode.EXPIRED_CONFIRMATION_CODE, ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS -> {
                    showErrorDialog(response!!.description, false) { _, _ ->
                        resetOtp()
                    }
                }
                else -> super.handle(response, errorMessage)
            }
        }

        override fun handleResponseErrorCode(response: CommonResponse?, errorMessage: String?) {
            when (ErrorMessage.getType(response!!.result)) {
                1 -> {
                    this@AlpCheckFragment.failure(getErrorMessage(response, errorMessage))
                }
                else -> super.handleResponseErrorCode(response, errorMessage)
            }
        }
    }
}
