/*
 * One-time code confirmation handler: it reports type OTP, builds an OtpOpConfirmatorView from the
 * context, transaction reference, SMS code requester and a code-sent message resource, and names
 * itself with its own label resource.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OtpOpConfirmatorView;

public class ModuleOtpOpConfirmation implements OpConfirmationUser {
    @Override
    public ConfirmRequestDescriptor.Type getType() {
        return ConfirmRequestDescriptor.Type.OTP;
    }

    @Override
    public OpConfirmator getOpConfirmator(Context context, ConfirmRequestDescriptor confirmRequestDescriptor, String transRef, SmsCodeReceiverRequester smsCodeReceiverRequester) {
        // A descriptor of any type other than OTP yields null instead of a view.
        if(confirmRequestDescriptor.getType() != getType()){
            return null;
        }
        return new OtpOpConfirmatorView(context, transRef, smsCodeReceiverRequester, R.string.op_confirm_otp_sended);
    }

    @Override
    public int getName() {
        return R.string.otp_confirmation;
    }

}
