/*
 * Shows the registration enrollment step with its own layout. newInstance stores the given step in
 * a fresh arguments bundle through the inherited putUnderData helper.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment

open class RegistrationStepFragment : StepFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_registration, container, false)
    }

    companion object {
        /**
         * The return type is the base StepFragment, so callers can treat step screens alike.
         */
        fun newInstance(step: EnrollmentStep): StepFragment {
            val fragment = RegistrationStepFragment()
            val args = Bundle()
            putUnderData(args, step)
            fragment.arguments = args
            return fragment
        }
    }
}
