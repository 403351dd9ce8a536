/*
 * Launches a payment scenario screen chosen by scenario type. It scans the modules that declare a
 * scenario type and returns false if none matches. Otherwise it starts that module's activity in a
 * new task, passing the payment id as an extra.
 */
package ru.garvefen.module.components.payment;

import android.content.Context;
import android.content.Intent;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentScenarioUser;

public class PaymentScenario {

    /**
     * The intent is built with the application context but started through the caller's context.
     * FLAG_ACTIVITY_NEW_TASK lets the launch work even when that context is not an activity.
     */
    public static boolean start(Context context, String scenarioType, String paymentPid) {
        PaymentScenarioUser paymentScenarioUser = getScenarioUser(scenarioType);
        if (paymentScenarioUser == null) {
            return false;
        }

        Intent intent = new Intent(BaseBankApplication.getContext(), paymentScenarioUser.getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("payment_pid", paymentPid);
        context.startActivity(intent);

        return true;
    }

    private static PaymentScenarioUser getScenarioUser(String scenarioType) {
        for (PaymentScenarioUser paymentScenarioUser : ModulesManager.getModules(PaymentScenarioUser.class)) {
            // The first registered module whose type matches wins. scenarioType must be non-null
            // because equals is called on it.
            if (scenarioType.equals(paymentScenarioUser.getScenarioType())) {
                return paymentScenarioUser;
            }
        }
        return null;
    }
}
