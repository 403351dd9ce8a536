// Stand-in for com.crashlytics.android.core.CrashlyticsCore (Fabric Crashlytics, not served by any
// registry): keeps the custom keys in memory and logs them with android.util.Log.
package com.crashlytics.android.core;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashlyticsCore {

    private static final String TAG = "Crashlytics";
    private final Map<String, String> keys = new LinkedHashMap<>();

    public void setString(String key, String value) {
        keys.put(key, value);
        Log.d(TAG, key + " = " + value);
    }

    public void setBool(String key, boolean value) {
        setString(key, Boolean.toString(value));
    }

    public Map<String, String> getKeys() {
        return keys;
    }
}
