/*
 * Picks the screen that handles a payment step response, based on the step's stereotype string. A
 * null response, or a successful one without a step, gives null. An unsuccessful response gives an
 * error screen before the step is even looked at. Known stereotypes map to their own classes, and
 * a missing or unknown stereotype falls back to the generic PaymentStereotype.
 */
package ru.garvefen.module.components.payment.stereotypes;

import androidx.fragment.app.FragmentManager;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;

import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity;
import ru.garvefen.module.components.payment.stereotypes.gibdd.ConfirmationStereotype;
import ru.garvefen.module.components.payment.stereotypes.gibdd.ErrorStereotype;
import ru.garvefen.module.components.payment.stereotypes.gibdd.PathSelectionStereotype;
import ru.garvefen.module.components.payment.stereotypes.gibdd.ResultStereotype;
import ru.garvefen.module.components.payment.stereotypes.gibdd.SearchStereotype;
import ru.garvefen.module.components.payment.stereotypes.gibdd.TaxesNotFoundStereotype;

public class PaymentStereotypeFactory {
    public static AbsPaymentStereotype create(DynamicPaymentActivity activity,
                                              PaymentStepResponse response,
                                              AbsPaymentStereotype.OnCompleteListener onCompleteListener,
                                              FragmentManager fragmentManager,
                                              ActivityResultRequester activityResultRequester,
                                              RequestPermissionRequester permResult,
                                              String pid) {
        if (response == null) return null;
        // Failure is checked before the step, so a failed response with no step still gets an
        // ErrorStereotype.
        if (!response.isSuccess()) return new ErrorStereotype(activity, response);
        if (response.step == null) return null;
        // This null check is needed because a switch on a null String throws a
        // NullPointerException.
        if (response.step.stereotype == null) return new PaymentStereotype(activity, response.step, onCompleteListener, activityResultRequester,fragmentManager, pid);
        switch (response.step.stereotype) {
            case "government_path_selection":
                return new PathSelectionStereotype(activity, response.step, onCompleteListener);
            case "confirmation":
                return new ConfirmationStereotype(activity, response.step, onCompleteListener, activityResultRequester, permResult);
            // The QR capture screen receives the same arguments as the generic PaymentStereotype,
            // including the fragment manager and pid.
            case "QRcapture":
                return new QRCaptureStereotype(activity, response.step, onCompleteListener, activityResultRequester,fragmentManager, pid);
            case "government_search":
                return new SearchStereotype(activity, response.step, onCompleteListener);
            case "government_not_found":
                return new TaxesNotFoundStereotype(activity, response.step, onCompleteListener);
            case "result":
                return new ResultStereotype(activity, response.step, onCompleteListener);
            // Unrecognised stereotype strings get the generic field-driven screen, the same as a
            // null stereotype.
            default:
                return new PaymentStereotype(activity, response.step, onCompleteListener, activityResultRequester,fragmentManager, pid);
        }
    }
}
