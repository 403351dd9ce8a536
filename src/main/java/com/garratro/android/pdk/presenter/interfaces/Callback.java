/*
 * No-argument callback for code that only needs to be told that an event happened.
 */
package com.garratro.android.pdk.presenter.interfaces;

public interface Callback {

    void action();
}
