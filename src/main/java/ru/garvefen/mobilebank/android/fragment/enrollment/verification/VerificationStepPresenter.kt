/*
 * Presenter for the verification step. onResendClick shows the view's progress dialog and then
 * calls requestOtp on the base presenter, and doNext stops early for steps whose stereotype is
 * verification.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.verification

import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepPresenter

class VerificationStepPresenter(
    view: VerificationStepContract.View,
    step: EnrollmentStep?,
    private val previewValues: Map<String, String>?,
) : StepPresenter<VerificationStepContract.View>(
    view,
    step
), VerificationStepContract.Presenter {

    override fun onResendClick() {
        view.showProgressDialog()
        requestOtp()
    }

    override fun doNext(step: EnrollmentStep) {
        // The verification step itself is not advanced from here
        if (step.stereotype == EnrollmentStep.STEREOTYPE_VERIFICATION) {
            return
        }
        // Any other stereotype goes on through the base presenter's own advance logic.
        super.doNext(step)
    }
}
