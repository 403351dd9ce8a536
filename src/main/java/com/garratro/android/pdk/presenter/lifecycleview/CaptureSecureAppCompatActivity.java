package com.garratro.android.pdk.presenter.lifecycleview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;

/**
 * An activity whose window may not be captured (screenshots, recents) when the application
 * forbids it; see secureWindow.
 */
public abstract class CaptureSecureAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaptureSecurityExtKt.secureWindow(getWindow());
    }
}
