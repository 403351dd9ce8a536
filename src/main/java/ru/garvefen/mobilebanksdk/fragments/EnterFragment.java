/*
 * Base for login screens: hides the action bar while started and restores it on stop, hands
 * completion of login to the application's configured login manager, and shows registration-update
 * and expired-fingerprint dialogs.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.content.Context;
import android.view.View;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.Callback;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;

public abstract class EnterFragment extends CommonMBFragment {

    protected View fingerprintPanel;

    @Override
    public void onStart() {
        super.onStart();
        showActionBar(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        showActionBar(true);
    }

    /**
     * Passes this fragment and the callback to the login manager from the application's SDK
     * config.
     */
    public void completeLogin(Callback doAfter) {
        BaseBankApplication.getApp().getSdkConfig().getLoginManager().completeLogin(this, doAfter);
    }

    /**
     * Without an attached context no dialog appears and ok is never called; otherwise ok runs only
     * on the positive button and cancel does nothing.
     */
    public void showRegistrationUpdateDialog(Callback ok) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DialogHelper.showOkCancelDialog(
                context,
                -1,
                R.string.error_registration_update_required,
                (dialog, which) -> ok.action(),
                null);
    }

    public void hideFingerprintPanel() {
        // fingerprintPanel must be assigned by a subclass before this is called.
        fingerprintPanel.setVisibility(View.GONE);
    }

    public void showSecurityExpiredDialog() {
        DialogHelper.showOkDialog(getContext(), R.string.fingerprint_expired, R.string.fingerprint_expired_message,
                null);
    }
}
