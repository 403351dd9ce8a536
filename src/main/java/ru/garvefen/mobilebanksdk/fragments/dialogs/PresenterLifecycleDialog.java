/*
 * Base dialog fragment that ties a presenter to the fragment lifecycle and implements the common
 * view contract. Subclasses supply the presenter through createPresenter, which onViewCreated
 * calls once the view exists. The presenter then receives onViewCreated, onResume, onPause and
 * onDestroyView, each behind a null check. The isCreated flag records whether a view is live, so
 * acceptToLifecycle can notify a presenter that arrives late. Messages, progress, activity
 * launches, results and keyboard handling rest on the hosting activity and the stored root view.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver;
import com.garratro.android.pdk.presenter.interfaces.BasePresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragmentV4;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.outputs.messages.SnackBarBuilder;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.DialogContract;

public abstract class PresenterLifecycleDialog extends CaptureAndTapjackingSecureDialogFragmentV4 implements CommonView {
    /**
     * Sentinel until startActivityForResult stores a real code; results are also ignored while no
     * receiver is set.
     */
    private int requestCode = Integer.MIN_VALUE;
    /**
     * The reference is kept between calls so that showProgress can check whether a dialog is
     * already visible.
     */
    private ProgressDialog progressDialog;

    private ActivityResultReceiver activityResultReceiver;
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogContract.Presenter presenter;
    /**
     * True only between onViewCreated and onDestroyView.
     */
    private boolean isCreated;
    private ErrorHandlerImpl errorHandler;
    /**
     * Root view used as the snackbar anchor for info and error messages; it is set in
     * onViewCreated.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before any view callback.
        errorHandler = new ErrorHandlerImpl(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs while isCreated is still false, so acceptToLifecycle only stores the
        // presenter. The notification comes below, after the view field is set. Each new view gets
        // a fresh presenter from createPresenter.
        acceptToLifecycle(createPresenter());
        this.view = view;
        if (presenter != null) {
            this.presenter.onViewCreated();
        }
        isCreated = true;
    }

    /**
     * Leaves the field untouched, so the presenter is only assigned through acceptToLifecycle.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Nullable
    protected abstract DialogContract.Presenter createPresenter();

    /**
     * Stores the presenter and notifies it if the view has already been created.
     */
    protected void acceptToLifecycle(@Nullable DialogContract.Presenter presenter) {
        // Passing null clears the stored presenter, which stops all later lifecycle forwarding.
        this.presenter = presenter;
        if (presenter == null) {
            return;
        }
        if (isCreated) {
            presenter.onViewCreated();
        }
    }

    @Override
    public void close() {
        // Dismissal also works after state has been saved, but that dismissal is then not
        // restored.
        dismissAllowingStateLoss();
    }

    @Override
    public ErrorHandlerImpl getErrorHandler() {
        return errorHandler;
    }

    @Override
    public void startActivity(Class<?> activityClass, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Class<?> activityClass, int requestCode, @Nullable Bundle bundle, ActivityResultReceiver activityResultReceiver) {
        // Only one pending request is tracked: a second call replaces the code and receiver of the
        // first.
        this.activityResultReceiver = activityResultReceiver;
        this.requestCode = requestCode;

        Intent intent = new Intent(getActivity(), activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showSnakeBar(View rootView, int resId) {
        showSnakeBar(rootView, getString(resId));
    }

    @Override
    public void showSnakeBar(View rootView, String message) {
        new SnackBarBuilder(rootView, message).show();
    }

    @Override
    public void showInfoMessage(int resId) {
        showInfoMessage(getString(resId));
    }

    @Override
    public void showInfoMessage(String message) {
        showSnakeBar(view, message);
    }

    @Override
    public void showErrorMessage(int resId) {
        // Errors look exactly like info messages; both become a snackbar on the stored root.
        showInfoMessage(resId);
    }

    @Override
    public void showErrorMessage(String message) {
        showInfoMessage(message);
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    @Override
    public void showProgress(DialogInterface.OnCancelListener cancelListener) {
        // A new progress dialog is built only when none is showing, so a second call while one is
        // visible does nothing, and its cancel listener is dropped.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogHelper.getProgressDialog(getContext(), cancelListener);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            // The reference is kept. After dismiss, isShowing is false, so the next showProgress
            // builds a fresh dialog.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result whose code matches the stored code, with a receiver set, is passed on; all
        // others are dropped.
        if (requestCode == this.requestCode && activityResultReceiver != null) {
            activityResultReceiver.receive(requestCode, resultCode, data);
        }
    }

    //custom methods
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Kept only in this field, so a recreated fragment has no listener until this is called
        // again.
        onDismissListener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a presenter accepted after this point is not told a view exists.
        isCreated = false;
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void hideSoftKeyboard()
    {
        try{
            // A missing activity or focused view throws, and the exception is logged and swallowed
            // below, leaving the keyboard as it was.
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
        }
        catch(Exception ex)
        {
            Log.e(getClass().getName() + ".hideSoftKeyboard()", ex.toString());
        }
    }

    @Override
    public void showSoftKeyboard()
    {
        try
        {
            InputMethodManager imm =(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current state rather than forcing the keyboard open.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        catch(Exception ex)
        {
            Log.e(getClass().getName() + ",showSoftKeyboard()", ex.toString());
        }
    }

    protected DialogContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setTitle(int resId) {
        // getDialog() returns a dialog only while one exists for this fragment.
        getDialog().setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        getDialog().setTitle(title);
    }
}
