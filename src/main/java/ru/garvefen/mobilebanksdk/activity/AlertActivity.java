package ru.garvefen.mobilebanksdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.garvefen.mobilebanksdk.net.rest.RestServiceManager;

/**
 * Window-less host for an alert raised away from any screen, e.g. by a request on a background
 * thread. It closes when the alert is answered.
 */
public class AlertActivity extends AppCompatActivity {
    private static final String EXTRA_KEY_ALERT = "alert";
    private static final String ALERT_UNKNOWN_CERTIFICATE = "unknown_certificate";

    public static void startForUnknownCertificate(Context context) {
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra(EXTRA_KEY_ALERT, ALERT_UNKNOWN_CERTIFICATE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the dialog fragment is restored by the fragment manager.
        if (ALERT_UNKNOWN_CERTIFICATE.equals(getIntent().getStringExtra(EXTRA_KEY_ALERT))) {
            RestServiceManager.UnknownCertificateDialog dialog;
            if (savedInstanceState == null) {
                dialog = new RestServiceManager.UnknownCertificateDialog();
                dialog.setOnDismissListener(d -> finish());
                dialog.show(getFragmentManager(), ALERT_UNKNOWN_CERTIFICATE);
            } else {
                dialog = (RestServiceManager.UnknownCertificateDialog)
                        getFragmentManager().findFragmentByTag(ALERT_UNKNOWN_CERTIFICATE);
                if (dialog != null) {
                    dialog.setOnDismissListener(d -> finish());
                }
            }
        }
    }
}
