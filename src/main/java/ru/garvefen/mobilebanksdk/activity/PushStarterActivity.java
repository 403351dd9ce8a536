/*
 * Receives a PushMessage through its intent and passes it on without showing any UI. When the
 * session is authorized, every PushNotificationListener module processes the message at once and
 * any stored push is cleared; otherwise the message is saved in SessionHolder and the flow for the
 * main module's splash activity is started instead.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushNotificationListener;

public class PushStarterActivity extends AppCompatActivity {

    private static final String TAG = "PushStarterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessage message = (PushMessage) getIntent().getSerializableExtra("EXTRA_PUSH_MESSAGE_4234256");
        if (message != null) {
            if (SessionHolder.getInstance().isAuthorized()) {
                for (PushNotificationListener pushNotificationListener : ModulesManager.getModules(PushNotificationListener.class)) {
                    pushNotificationListener.processNotification(message);
                }
                SessionHolder.getInstance().setPushBundle(null);
            } else {
                SessionHolder.getInstance().setPushBundle(message);
                BaseBankApplication.getApp()
                        .getFlowFactory()
                        .execute(PushStarterActivity.this,
                                "module.main",
                                "activity.splash");
            }
        } else {
            Log.d(TAG, "Nothing found in EXTRA_PUSH_DATA. Finishing");
        }
        // finish() runs on every path, including a missing message, so this activity never stays
        // open.
        finish();
    }
}
