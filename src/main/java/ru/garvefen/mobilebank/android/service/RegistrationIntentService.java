package ru.garvefen.mobilebank.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import d.d.b.e.q;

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

        q tokenInfo = fid.j();
        // Missing or stale token: request a new one
        if (tokenInfo == null || tokenInfo.b(fid.e.f()))
        {
            fid.b();
        }
        // Taken from the object read before any refresh, so null when nothing was read.
        String token = tokenInfo != null ? tokenInfo.c : null;
        Intent it = new Intent("ru.garvefen.mobilebank.android.token");
        it.putExtra("ru.garvefen.mobilebank.android.token", token);
        // Local broadcast reaches only receivers inside this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
    }
}
