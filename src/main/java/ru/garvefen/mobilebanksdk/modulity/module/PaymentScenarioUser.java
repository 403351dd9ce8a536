/*
 * Maps a payment scenario type string to an activity class.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Activity;

public interface PaymentScenarioUser {
    String EXTRA_PAYMENT_PID = "payment_pid";

    String getScenarioType();
    Class<? extends Activity> getActivityClass();
}
