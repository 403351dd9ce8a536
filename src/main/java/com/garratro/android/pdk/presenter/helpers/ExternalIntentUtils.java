/*
 * Static helpers that start external activities for a URL or a phone number. Null or empty input
 * is ignored, and launch failures are logged rather than thrown.
 */
package com.garratro.android.pdk.presenter.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ExternalIntentUtils {

    private static final String TAG = "ExternalIntentUtils";

    public static void openUrl(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = Uri.parse("http://" + url);
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Log.e(TAG, "Cannot open url: " + url, e);
        }
    }

    public static void openCall(Context context, String phone) {
        if (context == null || phone == null || phone.isEmpty()) {
            return;
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in and places no call;
            // surrounding spaces are trimmed, so " 123 " becomes "tel:123".
            final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
            context.startActivity(callIntent);
        } catch (Exception e) {
            Log.e(TAG, "Cannot call to phone: " + phone, e);
        }
    }
}
