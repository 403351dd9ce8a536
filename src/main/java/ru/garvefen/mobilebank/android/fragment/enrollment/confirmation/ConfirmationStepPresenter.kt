/*
 * Presenter for the confirmation step. A resend request shows the view's progress dialog before
 * calling requestOtp on the base presenter, and doNext stops early for steps of the confirmation
 * stereotype.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.confirmation

import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepPresenter

class ConfirmationStepPresenter(
    view: ConfirmationStepContract.View,
    step: EnrollmentStep?,
    private val previewValues: Map<String, String>?,
) : StepPresenter<ConfirmationStepContract.View>(
    view,
    step
), ConfirmationStepContract.Presenter {

    override fun onResendCode() {
        view.showProgressDialog()

        requestOtp()
    }

    protected override fun doNext(step: EnrollmentStep) {
        // The confirmation step itself is not advanced from here
        if (step.stereotype == EnrollmentStep.STEREOTYPE_CONFIRMATION) {
            return
        }
        // Steps of any other stereotype take the base presenter's usual path.
        super.doNext(step)
    }
}
