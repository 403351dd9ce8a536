/*
 * One confirmation method: its descriptor type, a factory for its confirmation view from context,
 * descriptor, transaction reference and SMS code requester, and a name resource ID.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;

public interface OpConfirmationUser {
    ConfirmRequestDescriptor.Type getType();
    OpConfirmator getOpConfirmator(Context context, ConfirmRequestDescriptor crd, String transRef, SmsCodeReceiverRequester smsCodeReceiver);
    int getName();
}
