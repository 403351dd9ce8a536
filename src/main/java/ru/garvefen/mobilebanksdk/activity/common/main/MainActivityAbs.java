/*
 * Once the main activity is created, a push bundle stored in the shared session is handed to every
 * module registered as a PushNotificationListener, each getting the same bundle in the order
 * ModulesManager returns them.
 */
package ru.garvefen.mobilebanksdk.activity.common.main;

import android.os.Bundle;

import java.util.Collection;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushNotificationListener;

public abstract class MainActivityAbs extends NavigationDrawerActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkAndProcessPushBundle();
    }

    protected void checkAndProcessPushBundle() {
        if (sessionHolder.getPushBundle() != null) {
            Collection<PushNotificationListener> pushNotificationListeners = ModulesManager.getModules(PushNotificationListener.class);
            for (PushNotificationListener pushNotificationListener : pushNotificationListeners) {
                pushNotificationListener.processNotification(sessionHolder.getPushBundle());
            }
            // Clearing the bundle after dispatch means a later call, such as one from a re-created
            // activity, finds null and does not deliver the same notification twice.
            sessionHolder.setPushBundle(null);
        }
    }
}
