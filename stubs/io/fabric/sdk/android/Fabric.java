// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric SDK, not served by any registry):
// keeps the kits it is started with, so that each kit's getInstance() finds the started one.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static final String TAG = "Fabric";
    private static final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    public static synchronized void with(Context context, Kit... startKits) {
        for (Kit kit : startKits) {
            kits.put(kit.getClass(), kit);
            Log.d(TAG, "started " + kit.getClass().getSimpleName());
        }
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
