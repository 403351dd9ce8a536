/*
 * Reuses the expired-password screen and layout but supplies an UpdateUserDataPresenter, built
 * from the login that newInstance stores under the inherited key.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import android.os.Bundle

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment

class UpdateUserDataFragment : ChangeExpiredPassFragment() {

    override fun createPresenter(step: EnrollmentStep?): StepContract.Presenter {
        // arguments must be set or this throws. A missing login becomes the text "null" through
        // the string template.
        return UpdateUserDataPresenter(this as StepContract.View, "${arguments!!.getString(EXTRA_KEY_LOGIN)}")
    }

    companion object {
        @JvmStatic
        fun newInstance(login: String): StepFragment {
            return UpdateUserDataFragment().apply {
                arguments = Bundle().apply {
                     putString(EXTRA_KEY_LOGIN, login)
                }
            }
        }
    }
}
