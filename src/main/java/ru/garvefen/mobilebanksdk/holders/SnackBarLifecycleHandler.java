package ru.garvefen.mobilebanksdk.holders;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars are shown until closed (SnackBarBuilder uses LENGTH_INDEFINITE). When the user leaves
 * a screen, the snackbars still showing on it are taken away, so an old message is not waiting on
 * the screen when the user comes back.
 */
public class SnackBarLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStopped(Activity activity) {
        removeSnackBars(activity.getWindow().getDecorView());
    }

    /**
     * A snackbar's view detached from its window counts as dismissed for the snackbar manager.
     */
    private void removeSnackBars(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof Snackbar.SnackbarLayout) {
                group.removeView(child);
            } else {
                removeSnackBars(child);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
