/*
 * Registered as activity lifecycle callbacks, it carries one pending message across a screen
 * change in the single delayMessage field: a pause of a finishing activity stores the message, and
 * the next resume of any activity shows it and clears it.
 */
package ru.garvefen.mobilebanksdk.holders;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garratro.android.pdk.presenter.interfaces.DelayMessageHolder;
import com.garratro.outputs.messages.SnackBarBuilder;

/**
 * Hands on the message that a finishing screen holds (DelayMessageHolder): it is shown, once, as a
 * snackbar on the screen the user comes back to.
 */
public class SnackBarLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private String delayMessage;

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.isFinishing() && activity instanceof DelayMessageHolder) {
            String message = ((DelayMessageHolder) activity).popDelayMessage();
            // A null pop leaves an earlier pending message in place instead of erasing it.
            if (message != null) {
                delayMessage = message;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (delayMessage != null) {
            // Attaches to the activity's content view; clearing the field right after makes each
            // message show only once.
            new SnackBarBuilder(activity.findViewById(android.R.id.content), delayMessage).show();
            delayMessage = null;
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
