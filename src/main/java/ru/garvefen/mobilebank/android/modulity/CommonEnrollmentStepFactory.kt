/*
 * Maps an enrollment step to the fragment class that shows it, chosen by the step's stereotype.
 * The four known stereotypes get their own identification, registration, confirmation or
 * verification fragment. Any other value, including a missing one, falls back to the generic
 * StepFragment.
 */
package ru.garvefen.mobilebank.android.modulity

import androidx.fragment.app.Fragment
import ru.garvefen.mobilebank.android.fragment.enrollment.IdentificationStepFragment
import ru.garvefen.mobilebank.android.fragment.enrollment.RegistrationStepFragment
import ru.garvefen.mobilebank.android.fragment.enrollment.confirmation.ConfirmationStepFragment
import ru.garvefen.mobilebank.android.fragment.enrollment.verification.VerificationStepFragment
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment
import ru.garvefen.mobilebanksdk.modulity.module.EnrollmentStepFactory

class CommonEnrollmentStepFactory : EnrollmentStepFactory {
  override fun createStep(step: EnrollmentStep, previewValues: Map<String, String>?): Class<out Fragment> {
    // A null stereotype becomes the empty string, which matches none of the constants and so takes
    // the else branch.
    return when (step.stereotype ?: "") {
      EnrollmentStep.STEREOTYPE_IDENTIFICATION -> IdentificationStepFragment::class.java
      EnrollmentStep.STEREOTYPE_REGISTRATION -> RegistrationStepFragment::class.java
      EnrollmentStep.STEREOTYPE_CONFIRMATION -> ConfirmationStepFragment::class.java
      EnrollmentStep.STEREOTYPE_VERIFICATION -> VerificationStepFragment::class.java
      else -> StepFragment::class.java
    }
  }
}
