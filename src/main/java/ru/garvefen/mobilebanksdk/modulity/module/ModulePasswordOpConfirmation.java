/*
 * Password confirmation handler: for a PASSWORD descriptor it builds an OpConfirmationView, sets
 * its type from the descriptor and its transaction reference, and returns it; getName gives the
 * password label.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationView;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;

public class ModulePasswordOpConfirmation implements OpConfirmationUser {
    @Override
    public ConfirmRequestDescriptor.Type getType() {
        return ConfirmRequestDescriptor.Type.PASSWORD;
    }

    @Override
    public OpConfirmator getOpConfirmator(Context context, ConfirmRequestDescriptor confirmRequestDescriptor, String transRef, SmsCodeReceiverRequester smsCodeReceiverRequester) {
        // A descriptor whose type is not PASSWORD gets null, so no view is built.
        if(confirmRequestDescriptor.getType() != getType()){
            return null;
        }
        OpConfirmationView opConfirmationView = new OpConfirmationView(context);
        // The view takes its mode from the whole descriptor first, then the transaction reference.
        opConfirmationView.setType(confirmRequestDescriptor);
        opConfirmationView.setTransRef(transRef);
        return opConfirmationView;
    }

    @Override
    public int getName() {
        return R.string.password_confirmation;
    }
}
