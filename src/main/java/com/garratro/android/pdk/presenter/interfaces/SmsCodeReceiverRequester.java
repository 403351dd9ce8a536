/*
 * Registers the receiver that codes are delivered to.
 */
package com.garratro.android.pdk.presenter.interfaces;

public interface SmsCodeReceiverRequester {

    void registerSmsReceiver(SmsCodeReceiver receiver);
}
