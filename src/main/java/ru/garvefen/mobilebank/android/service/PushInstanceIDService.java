/*
 * Restarts token registration whenever Firebase reports a refreshed instance ID token, by
 * launching the registration service.
 */
package ru.garvefen.mobilebank.android.service;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class PushInstanceIDService extends FirebaseInstanceIdService
{

    @Override
    public void onTokenRefresh()
    {
        // RegistrationIntentService reads the token off the main thread and broadcasts it locally.
        startService(new Intent(this, RegistrationIntentService.class));
    }
}
