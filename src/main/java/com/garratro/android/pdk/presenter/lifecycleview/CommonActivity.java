/*
 * Base activity that adds subscription cleanup, a pluggable back-press hook, locale wrapping and a
 * runtime-permission round trip on top of PresenterLifecycleActivity. needRequestPermissions
 * stores the receiver and starts a request with a fixed request code. onRequestPermissionsResult
 * matches that code and reports whether every grant succeeded; it passes other codes to the
 * superclass. onCreate also sets the title from this activity's manifest label when one is
 * declared.
 */
package com.garratro.android.pdk.presenter.lifecycleview;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.helpers.ErrorHandler;
import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.garratro.android.pdk.presenter.interfaces.ActivityStarter;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionReceiver;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.android.pdk.presenter.interfaces.RxComposable;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class CommonActivity extends PresenterLifecycleActivity
        implements RequestPermissionRequester, SmsCodeReceiverRequester, ActivityStarter, RxComposable {

    /**
     * Fixed code that marks permission requests started here, so onRequestPermissionsResult can
     * pick out their results.
     */
    private static final int REQUEST_CODE_PERMISSION = 9823;

    protected ErrorHandler errorHandler;

    /**
     * Only the most recent receiver is kept: a second request made before the first result arrives
     * replaces it, and the first receiver is then never called.
     */
    private RequestPermissionReceiver lastRequestPermissionReceiver;
    /**
     * It is unsubscribed in onDestroy and not recreated, so anything added after that is
     * unsubscribed at once.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    private OnBackPressListener onBackPressListener;

    /**
     * Builds a context whose resources use the given locale. On API 24 and above it also makes a
     * single-entry LocaleList the default; below that it only sets the locale on the
     * configuration.
     */
    protected static ContextWrapper wrap(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        Context res = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            res = context.createConfigurationContext(config);
        } else {
            config.setLocale(locale);
            res = context.createConfigurationContext(config);
        }
        return new ContextWrapper(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetTitle();
    }

    private void resetTitle() {
        try {
            // Reads the label resource declared for this component in the manifest. labelRes is 0
            // when none is set, and then the current title is kept.
            int label = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
            if (label != 0) {
                setTitle(label);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which has already sent onDestroyView to the presenter in
        // PresenterLifecycleActivity.
        compositeSubscription.unsubscribe();
    }

    @Override
    public void addSubscription(Subscription s) {
        compositeSubscription.add(s);
    }

    /**
     * Hook that lets screen content consume back presses; it returns true when it has handled the
     * event.
     */
    public interface OnBackPressListener {

        boolean onBackPressed();
    }

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        // Only one listener is held: a new one replaces the previous one, and null removes it.
        this.onBackPressListener = onBackPressListener;
    }

    @Override
    public void onBackPressed() {
        // With no listener, or with one that returns false, the press falls through to
        // PresenterLifecycleActivity. That class asks the presenter, then the registered
        // fragments, and then applies the default behaviour.
        if (onBackPressListener == null || !onBackPressListener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Swaps the fragment in the container without adding a back-stack entry.
     * commitAllowingStateLoss lets this run even after state was saved, but the change is lost if
     * the activity is later restored from that state.
     */
    protected void replace(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public ErrorHandler getErrorHandler() {
        // Returns whatever a subclass has stored in errorHandler; it is null until one is
        // assigned.
        return errorHandler;
    }

    @Override
    public void needRequestPermissions(RequestPermissionReceiver lastRequestPermissionReceiver, String[] permissions, int messageId, int secondaryMessageId) {
        this.lastRequestPermissionReceiver = lastRequestPermissionReceiver;
        PermissionsHelper.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION, messageId, secondaryMessageId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other callers and go to the superclass
        // unchanged.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (lastRequestPermissionReceiver != null) {
                // The receiver gets true only when isAllGranted accepts grantResults. The stored
                // receiver is not cleared, so it stays referenced after the result.
                lastRequestPermissionReceiver.onPermissionsResult(PermissionsHelper.isAllGranted(grantResults));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
