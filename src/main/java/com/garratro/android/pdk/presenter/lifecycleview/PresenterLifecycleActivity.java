/*
 * Activity base that forwards its lifecycle to one attached presenter and implements the
 * presenter-facing CommonView operations. onCreate, onResume, onPause and onDestroy each call the
 * matching presenter hook when a presenter is set. acceptToLifecycle replays onViewCreated for a
 * presenter attached after creation. Back presses go to the presenter first, then to registered
 * fragments, and only then to the default handling. It also keeps one delayed info message, one
 * pending activity-result receiver with its request code, and one progress dialog.
 */
package com.garratro.android.pdk.presenter.lifecycleview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.collection.ArraySet;

import com.garratro.android.pdk.flow.ui.FlowActivity;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver;
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.BasePresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.android.pdk.presenter.interfaces.DelayMessageHolder;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.util.Set;

public abstract class PresenterLifecycleActivity extends FlowActivity implements CommonView, DelayMessageHolder, ActivityResultRequester {

    /**
     * May be null; every lifecycle forward checks for null before calling it.
     */
    private CommonPresenter presenter;
    private String delayMessage;
    private ActivityResultReceiver activityResultReceiver;
    /**
     * Set once onCreate has run, so acceptToLifecycle knows the presenter would otherwise have
     * missed onViewCreated.
     */
    private boolean isCreated;
    private ProgressDialog progressDialog;
    /**
     * As a set, it keeps a fragment once even if it is added twice.
     */
    private Set<PresenterLifecycleFragment> onBackPressedListeners = new ArraySet<>();

    /**
     * Request code of the last startActivityForResult call made through this class. Results with
     * any other code are not passed to activityResultReceiver.
     */
    private int requestCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter attached before this point is told here; one attached later gets
        // onViewCreated from acceptToLifecycle.
        if (null != presenter) presenter.onViewCreated();
        isCreated = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) presenter.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter) presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != presenter) presenter.onResume();
    }

    /**
     * Attaches a presenter, and calls onViewCreated at once if onCreate already ran, so a late
     * presenter still receives it. Passing null detaches the current presenter.
     */
    protected void acceptToLifecycle(CommonPresenter presenter) {
        this.presenter = presenter;
        if (presenter == null) return;
        if (isCreated) {
            presenter.onViewCreated();
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // The presenter can consume the press first. Fragments are asked only if it returns false,
        // and the default runs only if none of them handles it.
        if (null != presenter && presenter.onBackPressed()) return;
        if (notifyFragmentsOnBackPressed()) return;
        super.onBackPressed();
    }

    public void addOnBackPressedListeners(PresenterLifecycleFragment listener) {
        onBackPressedListeners.add(listener);
    }

    public void removeOnBackPressedListeners(PresenterLifecycleFragment listener) {
        onBackPressedListeners.remove(listener);
    }

    private boolean notifyFragmentsOnBackPressed() {
        // Stops at the first fragment that returns true, so later fragments are not asked.
        for (PresenterLifecycleFragment fragment : onBackPressedListeners) {
            if (fragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showInfoMessageDelayed(String text) {
        // A second call made before popDelayMessage overwrites the first message.
        delayMessage = text;
    }

    @Override
    public String popDelayMessage() {
        // Returns the stored message and clears it, so each message is returned at most once; the
        // result is null when none is stored.
        String delayMessage = this.delayMessage;
        this.delayMessage = null;
        return delayMessage;
    }

    @Override
    public void startActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(this, activity);
        // When extras is null, the intent carries no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Class<?> activity, int requestCode, Bundle extras, ActivityResultReceiver receiver) {
        Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(receiver, intent, requestCode);
    }

    @Override
    public void startActivityForResult(ActivityResultReceiver receiver, Intent intent, int requestCode) {
        // Only one receiver and one code are held. A new request replaces both, so an earlier
        // pending result under a different code no longer reaches its receiver.
        this.activityResultReceiver = receiver;
        this.requestCode = requestCode;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, after startActivityForResult(receiver, intent, 7), a result with code 7
        // reaches the receiver but one with code 3 does not. The receiver is kept, so a later
        // result with code 7 goes to it again.
        if (requestCode == this.requestCode && activityResultReceiver != null) {
            activityResultReceiver.receive(requestCode, resultCode, data);
        }
    }

    @Override
    public void showProgress(DialogInterface.OnCancelListener onCancelListener) {
        // A new dialog is created and shown only when none is showing, so repeated calls do not
        // stack dialogs. While a dialog is visible, the cancel listener passed in a later call is
        // not used.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogHelper.getProgressDialog(this, onCancelListener);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses the last dialog created. The reference is kept, and showProgress builds a new
        // dialog once this one is no longer showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus; the resulting exception is caught and
        // logged, so the call then does nothing.
        try {
            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(getClass().getName() + ".hideSoftKeyboard()", e.toString());
        }
    }

    @Override
    public void showSoftKeyboard() {
        // Any failure is logged and otherwise ignored.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            Log.e(getClass().getName() + ",showSoftKeyboard()", e.toString());
        }
    }
}
