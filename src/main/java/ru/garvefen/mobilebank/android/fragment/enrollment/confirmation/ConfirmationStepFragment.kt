/*
 * Confirmation-step screen built on the shared StepFragment. newInstance packs the step and an
 * optional preview map into the arguments, and createPresenter later reads that map back to build
 * a ConfirmationStepPresenter with this fragment as its view. A tap on the resend view goes
 * through the overridable onResendClick to the presenter, which then asks this fragment for a
 * progress dialog. That dialog is dismissed whenever hideProgress runs. The presenter field is set
 * only in createPresenter, so that must happen before any resend tap reaches it.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.confirmation

import android.os.Bundle
import android.view.View

import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.android.pdk.presenter.view.ProgressDialog

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.enter.StepContract
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment

open class ConfirmationStepFragment : StepFragment(), ConfirmationStepContract.View {

    private lateinit var presenter: ConfirmationStepContract.Presenter

    private var progressDialog: ProgressDialog? = null

    private lateinit var viewResendCode: View

    override fun getLayoutId(): Int = R.layout.fragment_step_confirmation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewResendCode = view.findViewById(R.id.view_resend_code)
        viewResendCode.setOnClickListener { onResendClick() }
    }

    /**
     * Open so a subclass can change what a resend tap does; by default it only forwards the tap to
     * the presenter.
     */
    protected open fun onResendClick() {
        presenter.onResendCode()
    }

    override fun createPresenter(step: EnrollmentStep?): StepContract.Presenter {
        val previewValues = extractPreviewValues()
        presenter = ConfirmationStepPresenter(this, step, previewValues)

        return presenter
    }

    private fun extractPreviewValues(): MutableMap<String, String>? {
        val bundle = arguments
        // Yields null when there are no arguments or no map under the key, as when newInstance was
        // given null preview values.
        return bundle?.getSerializable(EXTRA_KEY_PREVIEW_VALUES) as MutableMap<String, String>?
    }

    override fun showProgressDialog() {
        val context = context
        // Returns early without an attached context, or while a dialog is already showing, so
        // repeated resend taps do not stack dialogs; a dismissed dialog is replaced by a new one.
        if (context == null ||
            progressDialog != null && progressDialog!!.isShowing) {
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
        const val EXTRA_KEY_PREVIEW_VALUES = "preview_values"

        fun newInstance(
            step: EnrollmentStep,
            previewValues: Map<String, String>?,
        ): StepFragment {
            val fragment = ConfirmationStepFragment()

            val bundle = Bundle()
            putUnderData(bundle, step)
            // A null map is simply left out of the bundle, and a non-null one is copied into a
            // HashMap so it can be stored as Serializable.
            if (previewValues != null) {
                bundle.putSerializable(
                    EXTRA_KEY_PREVIEW_VALUES, HashMap(previewValues)
                )
            }

            fragment.setArguments(bundle)
            return fragment
        }
    }
}
