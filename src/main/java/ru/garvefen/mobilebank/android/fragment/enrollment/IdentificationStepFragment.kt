/*
 * Shows the identification enrollment step with its own layout. newInstance packs the given step
 * into the arguments through the inherited putUnderData helper.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment

open class IdentificationStepFragment : StepFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_identification, container, false)
    }

    companion object {
        /**
         * Returns the base StepFragment type, so callers need not know which concrete step screen
         * they get.
         */
        fun newInstance(step: EnrollmentStep): StepFragment {
            val fragment = IdentificationStepFragment()
            val args = Bundle()
            putUnderData(args, step)
            fragment.arguments = args
            return fragment
        }
    }
}
