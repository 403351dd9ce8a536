/*
 * Base fragment that gives presenters navigation, title, permission and subscription helpers on
 * top of PresenterLifecycleFragment. Navigation works on the container that holds this fragment's
 * own view. replace swaps fragments there, while popBackStack and close step back, or finish the
 * activity when the stack is empty. Permission requests store one receiver and report whether all
 * grants succeeded for this class's request code. Subscriptions added through addSubscription are
 * unsubscribed in onDestroy.
 */
package com.garratro.android.pdk.presenter.lifecycleview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garratro.android.pdk.presenter.helpers.ErrorHandler;
import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionReceiver;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.android.pdk.presenter.interfaces.RxComposable;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class CommonFragment extends PresenterLifecycleFragment
        implements RequestPermissionRequester, SmsCodeReceiverRequester, RxComposable {

    /**
     * Marks requests started by this fragment, so onRequestPermissionsResult can pick out their
     * results.
     */
    private static final int REQUEST_CODE_PERMISSION = 9823;

    protected ErrorHandler errorHandler;

    /**
     * Subclasses can use this directly. It is unsubscribed in onDestroy and not replaced
     * afterwards.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    private RequestPermissionReceiver lastRequestPermissionReceiver;

    @Override
    public void setTitle(CharSequence title) {
        // getActivity is null while the fragment is detached, and in that case the title change is
        // dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(titleId);
        }
    }

    @Override
    public void replace(Fragment fragment, boolean addToBackStack, boolean skipIfCurrentSame) {
        // The container is taken from the parent of this fragment's view, so this fragment's view
        // must already be created and attached.
        int containerId = getContainerId();
        Fragment currentFragment = getFragmentManager().findFragmentById(containerId);
        // A call is skipped only when it adds to the back stack, skipping is requested, and the
        // current fragment has exactly the same class as the new one. For example, replacing an
        // instance of class A with another A is ignored, but a subclass of A still goes through.
        if (addToBackStack) {
            if (skipIfCurrentSame) {
                if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
                    return;
                }
            }
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The current fragment is hidden inside the same transaction, before the replace.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        fragmentTransaction.replace(containerId, fragment);
        if (addToBackStack) {
            // The back-stack entry is named after the simple class name of the new fragment.
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Allows the commit after state is saved; in that case the change is lost if the activity
        // is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the id of the ViewGroup that directly holds this fragment's view, or -1 when the
     * view is not created yet. The parent is cast to ViewGroup, so the view must have one.
     */
    private int getContainerId() {
        View view = getView();
        if (view == null) {
            return -1;
        } else {
            return ((ViewGroup) view.getParent()).getId();
        }
    }

    @Override
    public void replace(Fragment fragment, boolean addToBackStack) {
        replace(fragment, addToBackStack, true);
    }

    /**
     * With an empty back stack there is nothing to pop, so the host activity is finished instead.
     * Otherwise the top entry is popped asynchronously.
     */
    public void popBackStack() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void close() {
        popBackStack();
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    @Override
    public void clearBackStack() {
        // Pops back to before the first entry, inclusive, which removes every back-stack entry in
        // one call. Nothing happens when the stack is empty.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(0);
            getFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void closeActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void needRequestPermissions(RequestPermissionReceiver lastRequestPermissionReceiver, String[] permissions, int messageId, int secondaryMessageId) {
        // Only the latest receiver is kept; an earlier receiver whose request is still pending is
        // not called.
        this.lastRequestPermissionReceiver = lastRequestPermissionReceiver;
        PermissionsHelper.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION, messageId, secondaryMessageId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass. The receiver gets true only when isAllGranted
        // accepts every entry in grantResults.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (lastRequestPermissionReceiver != null) {
                lastRequestPermissionReceiver.onPermissionsResult(PermissionsHelper.isAllGranted(grantResults));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isPermissionGranted(String[] permissions) {
        // Checks the grants with this fragment's context, which is null while the fragment is
        // detached.
        return PermissionsHelper.isPermissionGranted(getContext(), permissions);
    }

    @Override
    public void addSubscription(Subscription s) {
        compositeSubscription.add(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The composite is not recreated, so later additions are
        // unsubscribed at once.
        compositeSubscription.unsubscribe();
    }

    public void showActionBar(boolean show) {
        // Acts only when the context is an AppCompatActivity that has a support action bar;
        // otherwise the call does nothing.
        if (getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }
}
