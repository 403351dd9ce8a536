package ru.garvefen.mobilebank.android.service;

import android.app.IntentService;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService
{

    public RegistrationIntentService()
    {
        super("RegIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        FirebaseInstanceId fid = FirebaseInstanceId.getInstance(); // Instance ID object

        // Reads the stored token and, when it is missing or stale, starts a refresh; the token is
        // the one read before any refresh, so null when none was stored.
        String token = fid.getToken();
        Intent it = new Intent("ru.garvefen.mobilebank.android.token");
        it.putExtra("ru.garvefen.mobilebank.android.token", token);
        // Local broadcast reaches only receivers inside this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
    }
}
