/*
 * Base fragment that forwards its lifecycle to a CommonPresenter and carries out the presenter's
 * view requests: starting activities, passing activity results on, showing a progress dialog and
 * toggling the soft keyboard. A presenter may be attached before or after onCreate, and the
 * isCreated flag lets acceptToLifecycle fire onViewCreated for a late presenter. On attach the
 * fragment registers with a PresenterLifecycleActivity for back presses, and on detach it
 * unregisters. Activity results are matched against one remembered request code and go to one
 * remembered receiver, so only the latest request is tracked.
 */
package com.garratro.android.pdk.presenter.lifecycleview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.garratro.android.pdk.flow.ui.FlowFragment;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver;
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.BasePresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

/**
 * Fragment, which reports about lifecycle calls to presenter and about the result of requesting from activity.
 * @see com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver
 * @see com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
 */
abstract public class PresenterLifecycleFragment extends FlowFragment implements FragmentCommonView, ActivityResultRequester {
    /**
     * Set at the end of onCreate and never cleared here; acceptToLifecycle uses it to know whether
     * onViewCreated has already passed.
     */
    private boolean isCreated;
    private CommonPresenter presenter;
    /**
     * Holds a single receiver, so a new request replaces any earlier receiver that is still
     * waiting.
     */
    private ActivityResultReceiver lastResultReceiver;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter attached before creation gets onViewCreated here; one attached later gets it
        // from acceptToLifecycle instead.
        if (presenter != null) presenter.onViewCreated();
        isCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment's onDestroy is reported to the presenter as onDestroyView.
        if (presenter != null) presenter.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    /**
     * Stores the presenter, or clears it when given null, and calls onViewCreated at once if
     * onCreate has already run. Calling it again after creation calls onViewCreated again.
     */
    protected void acceptToLifecycle(CommonPresenter presenter) {
        this.presenter = presenter;
        if (presenter == null) return;
        if (isCreated) presenter.onViewCreated();
    }

    /**
     * Unlike acceptToLifecycle, this only stores the presenter and fires no lifecycle call; a
     * BasePresenter that is not a CommonPresenter makes the cast throw ClassCastException.
     */
    @Override
    public void setPresenter(final BasePresenter presenter) {
        this.presenter = (CommonPresenter) presenter;
    }

    /**
     * Returns the presenter's answer, or false when no presenter is set.
     */
    public boolean onBackPressed() {
        if (presenter != null) {
            return presenter.onBackPressed();
        } else {
            return false;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof PresenterLifecycleActivity)
            ((PresenterLifecycleActivity) context)
                    .addOnBackPressedListeners(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        final Context context = getContext();
        if (context instanceof PresenterLifecycleActivity)
            ((PresenterLifecycleActivity) context)
                    .removeOnBackPressedListeners(this);
    }

    @Override
    public void startActivity(final Class<?> clazz, final Bundle extras) {
        final Context context = getContext();
        // When the fragment has no context, the call does nothing and reports nothing.
        if (context == null) return;
        final Intent intent = new Intent(context, clazz);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(final Class<?> clazz, final int requestCode,
                                       final Bundle extras, final ActivityResultReceiver receiver) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final Intent intent = new Intent(activity, clazz);
        // Routes through the three-argument overload below, so the receiver and request code are
        // recorded before the activity starts.
        if (extras != null) intent.putExtras(extras);
        ((ActivityResultRequester) this).startActivityForResult(receiver, intent, requestCode);
    }

    private static final int REQUEST_CODE_RECEIVER = 34283;
    /**
     * Holds the code of the latest request; until the first request it keeps this starting value.
     */
    private int requestCode = 749;

    @Override
    public void startActivityForResult(final ActivityResultReceiver receiver,
                                       final Intent intent, final int requestCode) {
        lastResultReceiver = receiver;
        // Example: a request with code 5 sets this to 5; a later result with code 5 reaches the
        // receiver, while one with code 7 is dropped.
        this.requestCode = requestCode;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results whose code differs from the remembered one still reach the superclass but are
        // not passed to the receiver.
        if (this.requestCode != requestCode) return;
        if (lastResultReceiver != null)
            lastResultReceiver.receive(requestCode, resultCode, data);
    }

    @Override
    public void setResult(final int resultCode, final Intent intent) {
        final Activity activity = getActivity();
        if (activity != null) activity.setResult(resultCode, intent);
    }

    @Override
    public void showProgress(final DialogInterface.OnCancelListener onCancelListener) {
        final Context context = getContext();
        if (context == null) return;
        // While a dialog is still showing, a second call changes nothing and its cancel listener
        // is not used.
        if (progressDialog != null && progressDialog.isShowing()) return;
        progressDialog = DialogHelper.getProgressDialog(context, onCancelListener);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // The reference is kept after dismiss; because a dismissed dialog is no longer showing,
        // the next showProgress builds a new one.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void hideSoftKeyboard() {
        // A missing activity or a null current focus throws inside the block; the exception is
        // caught and logged, and the keyboard stays as it was.
        try {
            final InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(getClass().getName() + ".hideSoftKeyboard()", e.toString());
        }
    }

    @Override
    public void showSoftKeyboard() {
        try {
            final InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard state rather than forcing it open, using the
            // implicit show and hide flags.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            Log.e(getClass().getName() + ",showSoftKeyboard()", e.toString());
        }
    }
}
