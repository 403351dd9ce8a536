/*
 * Holds one info message to show later; popping it returns the message and clears it.
 */
package com.garratro.android.pdk.presenter.interfaces;

public interface DelayMessageHolder {

    void showInfoMessageDelayed(String text);

    String popDelayMessage();
}
