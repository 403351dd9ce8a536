/*
 * Extends the shared step contracts with a resend-code action for the presenter and a progress
 * dialog for the view.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.confirmation

import ru.garvefen.mobilebanksdk.fragments.enter.StepContract

interface ConfirmationStepContract {

    interface Presenter : StepContract.Presenter {

        fun onResendCode()
    }

    interface View : StepContract.View {

        fun showProgressDialog()
    }
}
