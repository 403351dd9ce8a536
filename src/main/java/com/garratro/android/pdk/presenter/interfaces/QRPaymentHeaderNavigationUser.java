/*
 * Navigates from the given Activity to a target screen that the implementer chooses.
 */
package com.garratro.android.pdk.presenter.interfaces;

import android.app.Activity;

public interface QRPaymentHeaderNavigationUser {
    void navigateToTargetScreen(Activity appCompatActivity);
}
