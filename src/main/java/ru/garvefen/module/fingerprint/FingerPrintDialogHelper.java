/*
 * Asks the user in a yes/no dialog whether to open the system security settings to enrol
 * fingerprints, and opens them on yes. If the settings screen cannot be started, an OK dialog
 * reports this instead.
 */
package ru.garvefen.module.fingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;

public class FingerPrintDialogHelper {
    public static void showAddFingerprintsDialog(final Context context) {
        DialogInterface.OnClickListener okListener = (dialog, which) -> {
            Intent intent;
            // On Xiaomi devices the screen is reached by naming the settings component and passing
            // the security fragment as an extra. Other devices use the standard security settings
            // action.
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.SubSettings"));
                intent.putExtra(":android:show_fragment", "com.android.settings.MiuiSecuritySettings");
            } else {
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                intent.putExtra(":android:no_headers", true);
            }
            // Any exception from startActivity, such as no activity matching the intent, is caught
            // and shown as a message rather than crashing.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // The security settings screen could not be opened
                DialogHelper.showOkDialog(context,
                        R.string.fingerprint_title,
                        R.string.fingerprint_settings_not_found,
                        (dialog1, which1) -> {
                            // just do nothing
                        });
            }
        };
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();

        DialogHelper.showYesNoDialog(context,
                R.string.fingerprint_title,
                R.string.add_fingerprint,
                okListener,
                cancelListener);
    }
}
