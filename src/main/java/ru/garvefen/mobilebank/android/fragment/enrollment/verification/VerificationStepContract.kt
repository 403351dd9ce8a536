/*
 * Extends the shared step contracts with a resend action for the verification presenter and a
 * progress dialog for its view.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.verification

import ru.garvefen.mobilebanksdk.fragments.enter.StepContract

interface VerificationStepContract {

    interface Presenter : StepContract.Presenter {

        fun onResendClick()
    }

    interface View : StepContract.View {

        fun showProgressDialog()
    }
}
