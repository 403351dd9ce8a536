/*
 * Handles Firebase Cloud Messaging events. Incoming pushes are offered in turn to the
 * PushNotificationListener modules from ModulesManager, and a refreshed token is broadcast inside
 * the app through LocalBroadcastManager.
 */
package ru.garvefen.mobilebank.android.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;

import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushNotificationListener;

public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Iterator iterator = ModulesManager.getModules(PushNotificationListener.class).iterator();

        // Stop at the first listener that handles the push
        while (iterator.hasNext()) {
            PushNotificationListener listener = (PushNotificationListener) iterator.next();
            boolean isReceived = listener.onPushReceived(message.getFrom(),
                    new PushMessage(message));
            // A true return ends the loop, so later listeners never see this message; if no
            // listener returns true, nothing more happens here.
            if (isReceived)
                break;
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token parameter is not passed on; the current token is requested again and broadcast
        // only when that request succeeds.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(v -> sendRegistrationToServer(v));
    }

    private void sendRegistrationToServer(String token) {
        // The same string serves as both the action and the extra key, so a receiver registered
        // for this action reads the token under that key.
        Intent intent = new Intent("ru.garvefen.mobilebank.android.token");
        intent.putExtra("ru.garvefen.mobilebank.android.token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
