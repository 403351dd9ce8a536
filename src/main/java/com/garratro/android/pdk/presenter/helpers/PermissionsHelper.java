/*
 * Checks and requests Android runtime permissions for an activity or a fragment.
 * isPermissionGranted reports the current grant state. isAllGranted reads the result array that
 * the request callback receives later. The two requestPermissions overloads ask the system with
 * the request code that this callback will see.
 */
package com.garratro.android.pdk.presenter.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permissions. When the system asks for a rationale, it is shown in a dialog first (title
 * and message resources), and the request follows its OK button.
 */
public class PermissionsHelper {

    public static boolean isPermissionGranted(Context context, String... permissions) {
        // Stops at the first missing permission; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty result (a request the user interrupted) counts as not granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode,
                                          int rationaleTitle, int rationaleMessage) {
        boolean showRationale = false;
        for (String permission : permissions) {
            // One permission that needs a rationale is enough to show the dialog for the whole
            // set.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale) {
            // The dialog can't be cancelled, so the request is made only from OK. For example, if
            // READ_CONTACTS was denied once before, the user sees the rationale, taps OK, and then
            // gets the system prompt.
            DialogHelper.showOkDialog(activity, rationaleTitle, rationaleMessage, false,
                    (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, requestCode));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermissions(final Fragment fragment, final String[] permissions, final int requestCode,
                                          int rationaleTitle, int rationaleMessage) {
        boolean showRationale = false;
        for (String permission : permissions) {
            // Asking through the fragment sends the result to the fragment's own callback rather
            // than to the activity's.
            showRationale |= fragment.shouldShowRequestPermissionRationale(permission);
        }
        if (showRationale) {
            DialogHelper.showOkDialog(fragment.requireContext(), rationaleTitle, rationaleMessage, false,
                    (dialog, which) -> fragment.requestPermissions(permissions, requestCode));
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
