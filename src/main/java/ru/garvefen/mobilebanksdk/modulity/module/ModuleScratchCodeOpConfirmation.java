/*
 * Scratch-code confirmation handler: for a SCRATCH_CODE descriptor it builds an
 * OpConfirmationView, sets its type, scratch card data and transaction reference, and returns it;
 * getName gives the scratch card label.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationView;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;

public class ModuleScratchCodeOpConfirmation implements OpConfirmationUser {
    @Override
    public ConfirmRequestDescriptor.Type getType() {
        return ConfirmRequestDescriptor.Type.SCRATCH_CODE;
    }

    @Override
    public OpConfirmator getOpConfirmator(Context context, ConfirmRequestDescriptor confirmRequestDescriptor, String transRef, SmsCodeReceiverRequester smsCodeReceiverRequester) {
        // A descriptor whose type is not SCRATCH_CODE gets null.
        if(confirmRequestDescriptor.getType() != getType()){
            return null;
        }
        OpConfirmationView opConfirmationView = new OpConfirmationView(context);
        opConfirmationView.setType(confirmRequestDescriptor);
        // Scratch card number and code ID come from the descriptor, set after the type and before
        // the transaction reference.
        opConfirmationView.setScratchCard(confirmRequestDescriptor.getScardNum(), confirmRequestDescriptor.getScodeId());
        opConfirmationView.setTransRef(transRef);
        return opConfirmationView;
    }

    @Override
    public int getName() {
        return R.string.scratch_card_confirmation;
    }
}
