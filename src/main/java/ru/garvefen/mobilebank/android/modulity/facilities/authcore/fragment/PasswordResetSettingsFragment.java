/*
 * Picks the password-reset path by fetching the reset settings for the stored login every time the
 * fragment resumes. When the invalidation method is "AUTOMATIC" it asks for confirmation.
 * Confirming either opens the dynamic step fragment or sends the reset-init request directly; any
 * other method replaces this screen with the fragment from createPassResetFragment. Settings
 * errors report through errorHandler and pop the back stack. The settings subscription and
 * progress dialog are cleared in onPause, while the reset-init subscription lives until onDestroy.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.dto.response.ResetPasswordSettingsResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Subscription;

public class PasswordResetSettingsFragment extends CommonEnterFragment {

    /**
     * Recreated on each loadSettings call and dismissed in onPause if it is still showing.
     */
    private ProgressDialog progressDialog;
    private Subscription passwordResetSettingsSubscription;
    private Subscription passwordResetSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_settings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreate means each return to the fragment fetches the
        // settings again and may navigate again.
        loadSettings();
    }

    @Override
    public void onPause() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (passwordResetSettingsSubscription != null) {
            passwordResetSettingsSubscription.unsubscribe();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The reset-init request is left running through pause and cancelled only when the
        // fragment is destroyed.
        if (passwordResetSubscription != null) {
            passwordResetSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void loadSettings() {
        progressDialog = DialogHelper.getProgressDialog(getActivity());
        progressDialog.show();

        passwordResetSettingsSubscription = WebService.getPasswordResetSettingsRequest(SharedPreferencesHelper.getLogin()).subscribe(
                (ResetPasswordSettingsResponse res) -> {
                    progressDialog.dismiss();
                    // The dialog is dismissed first, but navigation is skipped if the fragment is
                    // no longer attached.
                    if (!isAdded()) {
                        return;
                    }
                    if (res.isSuccess()) {
                        // Only the exact string "AUTOMATIC" shows the dialog; any other value,
                        // including null, goes to createPassResetFragment with the creation
                        // method.
                        if ("AUTOMATIC".equals(res.getPasswordInvalidationMethod())) {
                            showConfirmDialog(res.getPasswordCreationMethod());
                        } else {
                            replace(PassResetFragmentFactory.INSTANCE.createPassResetFragment(res.getPasswordCreationMethod()),
                                    false);
                        }
                    } else if (res.getResult() == ErrorCode.INVALID_LOGIN_PASS) {
                        // Each settings failure reports a message and pops the back stack, so the
                        // user never stays on this blank settings screen.
                        errorHandler.handle(R.string.error_join_init_failed);
                        popBackStack();
                    } else if (res.getResult() == ErrorCode.OPERATION_ISNOT_ALLOWED) {
                        errorHandler.handle(R.string.Password_reset_is_restricted);
                        popBackStack();
                    } else {
                        errorHandler.handle(res);
                        popBackStack();
                    }
                },
                (Throwable e) -> {
                    progressDialog.dismiss();
                    errorHandler.handle(e);
                    popBackStack();
                }
        );
    }

    /**
     * Passes null as the first factory argument, together with the login and recovery setting.
     */
    private void showDynamic(final String login, final String recoverySettings) {
        replace(
                PassResetFragmentFactory.INSTANCE.createPassResetStepFragment(
                        null,
                        login,
                        recoverySettings
                )
        );
    }

    private void showConfirmDialog(final String recoverySettings) {
        DialogHelper.showOkCancelDialog(getActivity(), R.string.password_reset_dialog_title,
                R.string.password_reset_dialog_message, (dialog, which) -> {
                    dialog.dismiss();
                    // A SystemSettings flag chooses between the dynamic step flow and a direct
                    // reset-init request.
                    if (SystemSettings.ResetPassword.isResetDynamicEnabled()) {
                        showDynamic(SharedPreferencesHelper.getLogin(), recoverySettings);
                    } else {
                        requestPasswordReset(recoverySettings);
                    }
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    // Cancel leaves through the activity's back handling instead of popping the
                    // fragment back stack directly.
                    getActivity().onBackPressed();
                }
        );
    }

    /**
     * Unlike PassResetFragment, errors go to errorHandler rather than an inline view. Result
     * errors keep the fragment open, a thrown error also triggers back, and a null response does
     * nothing beyond hiding progress.
     */
    private void requestPasswordReset(final String recoverySettings) {

        showProgress(null);
        passwordResetSubscription = WebService.getPassResetInitRequest(SharedPreferencesHelper.getLogin()).subscribe(
                res -> {

                    hideProgress();
                    if (res != null && res.isSuccess()) {
                        replace(PassResetFragmentFactory.INSTANCE.createPassResetConfirmFragment(recoverySettings), false);
                    } else if (res != null && res.getResult() == ErrorCode.INVALID_LOGIN_PASS) {
                        errorHandler.handle(R.string.error_join_init_failed);
                    } else if (res != null && res.getResult() == ErrorCode.OPERATION_ISNOT_ALLOWED) {
                        errorHandler.handle(R.string.Password_reset_is_restricted);
                    } else if (res != null && res.getResult() == ErrorCode.PASSWORD_MUST_BE_INVALIDATE_BY_OPERATOR) {
                        errorHandler.handle(R.string.error_invalidate_password_by_operator);
                    } else if (res != null) {
                        errorHandler.handle(res);
                    }
                },
                (Throwable e) -> {
                    hideProgress();
                    errorHandler.handle(e);
                    getActivity().onBackPressed();
                }
        );
    }
}
