/*
 * Agreement confirmation handler: it reports type AGREEMENT, builds an AgreementOpConformator from
 * the context and descriptor, and gives a name resource.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.AgreementOpConformator;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;

public class ModuleAgreementOpConfirmation implements OpConfirmationUser {
    @Override
    public ConfirmRequestDescriptor.Type getType() {
        return ConfirmRequestDescriptor.Type.AGREEMENT;
    }

    @Override
    public OpConfirmator getOpConfirmator(Context context, ConfirmRequestDescriptor confirmRequestDescriptor, String transRef, SmsCodeReceiverRequester smsCodeReceiverRequester) {
        // Builds the view from only the context and descriptor, whatever type the descriptor
        // carries.
        return new AgreementOpConformator(context, confirmRequestDescriptor);
    }

    @Override
    public int getName() {
        // Returns the empty_string resource ID as its name.
        return R.string.empty_string;
    }
}
