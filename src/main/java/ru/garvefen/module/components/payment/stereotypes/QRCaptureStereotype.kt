/*
 * Runs a payment step through the base stereotype and, when the step has exactly one visible field
 * and a QR input presenter exists among its parameters, hides the scrollable form and opens the QR
 * camera directly. The companion counter checks the field list of the DynamicStep, and the
 * presenter lookup runs over the parameter presenters. The camera's second callback pops the
 * activity's stack and then goes back.
 */
package ru.garvefen.module.components.payment.stereotypes

import android.view.View
import android.widget.ScrollView

import androidx.fragment.app.FragmentManager

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.inputs.views.input.qr.QrInputPresenter
import com.garratro.inputs.views.input.qr.QrView

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import ru.garvefen.mobilebanksdk.dto.item.parameters.HiddenStepField
import ru.garvefen.module.components.R
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity

class QRCaptureStereotype(
        private val activity: DynamicPaymentActivity,
        dynamicStep: DynamicStep,
        onCompleteListener: AbsPaymentStereotype.OnCompleteListener,
        requester: ActivityResultRequester,
        fragmentManager: FragmentManager,
        pid: String)
    : PaymentStereotype(activity, dynamicStep, onCompleteListener, requester, fragmentManager, pid) {

    override fun onViewShow() {
        super.onViewShow()
        val qrView = findQrView()

        // Both checks must hold. A single visible field with no QR presenter keeps the normal
        // form, and a QR presenter among several visible fields stays an ordinary form field. For
        // example, fields [Hidden, Hidden, Qr] count as 1.
        if (countUnhiddenParameters(dynamicStep) == 1 && qrView != null) {
            view.findViewById<ScrollView>(R.id.scroll).visibility = View.GONE
            val view = qrView.view as QrView
            // The method reference onButtonClick and a lambda that calls popFromStack before
            // onBackPressed are handed to openCamera.
            view.openCamera(::onButtonClick, {
                activity.popFromStack()
                activity.onBackPressed()
            })
        }
    }

    private fun findQrView(): QrInputPresenter? {
        // Returns the first presenter that is a QrInputPresenter, or null when there is none.
        return parameters.find { it is QrInputPresenter } as? QrInputPresenter
    }

    companion object {
        /**
         * Count visible parameters (hidden parameters not included)
         * @param dynamicStep step, which we want to count
         * @return number of visible parameters
         */
        @JvmStatic
        fun countUnhiddenParameters(dynamicStep: DynamicStep): Int {
            var count = 0
            for (field in dynamicStep.fields) {
                // Only HiddenStepField instances are skipped and every other field counts, so an
                // empty field list yields 0.
                if (field is HiddenStepField) continue
                count++
            }

            return count
        }
    }
}
