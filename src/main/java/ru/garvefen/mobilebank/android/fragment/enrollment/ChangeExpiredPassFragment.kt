/*
 * Hosts the expired-password change step. A factory stores the login in the arguments bundle, and
 * the step framework later asks createPresenter for a presenter built from that login. The layout
 * is inflated without attaching it to the container.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment

open class ChangeExpiredPassFragment : StepFragment() {

    override fun createPresenter(step: EnrollmentStep?): StepContract.Presenter {
        // If the login argument is missing, the login is empty rather than null.
        return ChangeExpiredPassPresenter(this, arguments?.getString(EXTRA_KEY_LOGIN) ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_expired_pass, container, false)
    }

    companion object {
        const val EXTRA_KEY_LOGIN = "log"
        @JvmStatic
        fun newInstance(login: String): ChangeExpiredPassFragment {
            return ChangeExpiredPassFragment().apply {
                // The login is kept in arguments so that it survives fragment recreation.
                arguments = Bundle().apply {
                    putString(EXTRA_KEY_LOGIN, login)
                }
            }
        }
    }
}
