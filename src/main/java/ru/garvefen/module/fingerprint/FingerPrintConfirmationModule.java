/*
 * Chooses the confirmator for a fingerprint confirmation request, and falls back to the password
 * module when the device reports no fingerprint hardware. getOpConfirmator and getName use the
 * same hardware check, so the name shown and the view returned agree on which method is in use.
 */
package ru.garvefen.module.fingerprint;

import android.content.Context;

import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePasswordOpConfirmation;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;

public class FingerPrintConfirmationModule implements OpConfirmationUser {
    private ModulePasswordOpConfirmation modulePasswordOpConfirmation = new ModulePasswordOpConfirmation();

    @Override
    public ConfirmRequestDescriptor.Type getType() {
        return ConfirmRequestDescriptor.Type.FINGERPRINT;
    }

    @Override
    public OpConfirmator getOpConfirmator(Context context, ConfirmRequestDescriptor requestDescriptor, String caption, SmsCodeReceiverRequester requester) {
        // Requests of any other type are not handled here, and null tells the caller that this
        // module does not apply.
        if (requestDescriptor.getType()!=getType()) {
            return null;
        }
        if (!isAccessible()) {
            // The descriptor is changed in place before delegating, so the caller then holds a
            // password request.
            requestDescriptor.setType(ConfirmRequestDescriptor.Type.PASSWORD);
            return modulePasswordOpConfirmation.getOpConfirmator(context, requestDescriptor, caption, requester);
        }
        return new FingerprintConfirmationView(context);
    }

    @Override
    public int getName() {
        if (isAccessible()) {
            return R.string.fingerprint;
        }
        return modulePasswordOpConfirmation.getName();
    }

    private boolean isAccessible() {
        return FingerprintManagerCompatible.from(BaseBankApplication.getContext()).isHardwareDetected();
    }
}
