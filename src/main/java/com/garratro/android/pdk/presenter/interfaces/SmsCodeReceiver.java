/*
 * Callback that is handed a code string once a receiver is registered through
 * SmsCodeReceiverRequester.
 */
package com.garratro.android.pdk.presenter.interfaces;

public interface SmsCodeReceiver {
    void onReceiveCode(String code);
}
