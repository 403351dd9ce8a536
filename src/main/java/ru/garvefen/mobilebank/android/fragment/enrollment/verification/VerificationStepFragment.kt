/*
 * Verification-step screen built on StepFragment, inflating its own layout in onCreateView.
 * newInstance stores the step and an optional copied preview map in the arguments, and
 * createPresenter reads that map back to build a VerificationStepPresenter with this fragment as
 * its view. A resend tap goes straight to the presenter, which shows this fragment's progress
 * dialog and asks for a new code. The dialog closes when hideProgress runs.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.android.pdk.presenter.view.ProgressDialog

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment

open class VerificationStepFragment : StepFragment(), VerificationStepContract.View {

    private lateinit var presenter: VerificationStepContract.Presenter
    private var progressDialog: ProgressDialog? = null
    private lateinit var viewResendCode: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
         // Passing false inflates the layout without attaching it to the container, leaving the
         // fragment framework to add the returned view.
         return inflater.inflate(R.layout.fragment_step_verification, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewResendCode = view.findViewById(R.id.view_resend_code)
        // The lambda reads presenter at tap time, so createPresenter must have run first or the
        // lateinit access throws.
        viewResendCode.setOnClickListener { presenter.onResendClick() }
    }

    override fun createPresenter(step: EnrollmentStep?): StepContract.Presenter {
        val previewValues = extractPreviewValues()
        presenter = VerificationStepPresenter(this, step, previewValues)
        return presenter
    }

    private fun extractPreviewValues(): MutableMap<String, String>? {
        val bundle = arguments
        return bundle?.getSerializable(EXTRA_KEY_PREVIEW_VALUES) as MutableMap<String, String>?
    }

    override fun showProgressDialog() {
        val context = context
        // Skips without a context or while a dialog is already showing, so repeated taps give one
        // dialog; a dismissed dialog is replaced on the next call.
        if (context == null ||
            progressDialog != null && progressDialog!!.isShowing
        ) {
            return
        }

        progressDialog = DialogHelper.getProgressDialog(context, null)
        progressDialog!!.show()
    }

    private fun hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        hideProgressDialog()
    }

    companion object {

        /**
         * Not const, so Kotlin reaches it through a getter on the companion rather than inlining
         * it as a constant.
         */
        val EXTRA_KEY_PREVIEW_VALUES = "preview_values"

        fun newInstance(step: EnrollmentStep, previewValues: Map<String, String>?): StepFragment {
            val fragment = VerificationStepFragment()

            val bundle = Bundle()
            putUnderData(bundle, step)
            if (previewValues != null) {
                // A HashMap copy makes the map storable as Serializable; a null map leaves the key
                // absent, so extractPreviewValues then returns null.
                bundle.putSerializable(EXTRA_KEY_PREVIEW_VALUES, HashMap(previewValues))
            }

            fragment.arguments = bundle
            return fragment
        }
    }
}
