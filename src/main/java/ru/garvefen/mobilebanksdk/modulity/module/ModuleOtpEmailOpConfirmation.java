/*
 * Confirmation handler for one-time codes sent by mail: it reports type OTP_BY_MAIL, builds an
 * OtpOpConfirmatorView from the context, transaction reference, SMS code requester and an
 * email-sent message resource, and names itself with its own label resource.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OtpOpConfirmatorView;

public class ModuleOtpEmailOpConfirmation implements OpConfirmationUser {
    @Override
    public ConfirmRequestDescriptor.Type getType() {
        return ConfirmRequestDescriptor.Type.OTP_BY_MAIL;
    }

    @Override
    public OpConfirmator getOpConfirmator(Context context, ConfirmRequestDescriptor confirmRequestDescriptor, String transRef, SmsCodeReceiverRequester smsCodeReceiverRequester) {
        // A descriptor of any type other than OTP_BY_MAIL yields null instead of a view.
        if(confirmRequestDescriptor.getType() != getType()){
            return null;
        }
        return new OtpOpConfirmatorView(context, transRef, smsCodeReceiverRequester, R.string.op_confirm_otp_by_email_sent);
    }

    @Override
    public int getName() {
        return R.string.otp_by_email_confirmation;
    }
}
