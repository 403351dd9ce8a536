package ru.garvefen.mobilebanksdk.DI;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the class of the activity that is in front of the user (the last one resumed and not yet
 * paused), so other parts can tell which screen is showing.
 */
public class MBALifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static Class<? extends Activity> topActivityClass;

    /**
     * Null while no activity of the app is in front.
     */
    public static Class<? extends Activity> getTopActivityClass() {
        return topActivityClass;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivityClass = activity.getClass();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (topActivityClass == activity.getClass()) {
            topActivityClass = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
