/*
 * Plugs fingerprint login into the banking app. It offers a setup screen after login, adds a
 * settings entry and a login panel, supplies helpers and dialogs for fingerprint authentication,
 * and keeps the stored password in step with registration and password changes. Persistent state
 * lives in SharedFingerprintPreferencesHelper. The only in-memory state is
 * attachFingerprintRequired, which onUserAuthorized sets back to true and skipSetupFingerprintStep
 * sets to false. Some queries, such as isActivated and checkPasswordErrors, clear fingerprint
 * login as a side effect when their check fails.
 */
package ru.garvefen.module.fingerprint;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener;
import ru.garvefen.mobilebanksdk.modulity.module.AfterLoginOptionUser;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser;
import ru.garvefen.mobilebanksdk.modulity.module.LoginAdditionalPanelUser;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser;
import ru.garvefen.module.fingerprint.crypto.CryptoEncoder;
import ru.garvefen.module.fingerprint.crypto.CryptoException;
import ru.garvefen.module.fingerprint.fragment.AddFingerprintAuthFragment;
import ru.garvefen.module.fingerprint.fragment.FingerprintAuthenticationDialogFragment;
import ru.garvefen.module.fingerprint.fragment.FingerprintSettingsFragment;

public class FingerprintModule implements AfterLoginOptionUser,
        CommonModule,
        FingerprintUser,
        SettingsListItemUser,
        UserEnterListener,
        LoginAdditionalPanelUser {

    /**
     * Per-instance gate for the after-login setup screen; it is not persisted.
     */
    private boolean attachFingerprintRequired = true;
    private final int settingsOrder;

    public FingerprintModule(int settingOrder) {
        settingsOrder = settingOrder;
    }

    public FingerprintModule() {
        // Uses a settings position of 11 when none is given.
        this(11);
    }

    /**
     * Overridable hook for the fragment returned after login.
     */
    protected Class<? extends Fragment> getAddFingerprintAuthFragment() {
        return AddFingerprintAuthFragment.class;
    }

    @Override
    public Class<? extends Fragment> getFragmentOnAfterLoginUser(Boolean isFragmentLoadedLast) {
        // The setup fragment is returned only when the gate is open, the user has not opted out,
        // fingerprint login is not yet active and the device runs API 23 or later. Every other
        // case returns null.
        if (!attachFingerprintRequired) {
            return null;
        }
        if (SharedFingerprintPreferencesHelper.isDoNotAskFingerprint()) {
            return null;
        } else if (SharedFingerprintPreferencesHelper.isFingerprintActivated()) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getAddFingerprintAuthFragment();
        }
        return null;
    }

    @Override
    public FingerprintUiHelper initFingerprintHelper(FingerprintUser.AuthenticatedCallback authenticatedCallback,
            ErrorCallback errorCallback) {
        return new FingerprintUiHelper(authenticatedCallback, errorCallback);
    }

    @Override
    public boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && FingerprintManagerCompatible.from(BaseBankApplication.getContext()).isHardwareDetected();
    }

    @Override
    public void onUserAuthorized() {
        this.attachFingerprintRequired = true;
    }

    @Override
    public void onUserStartRegistration() {
        // Registration clears the opt-out so the setup screen can be offered again, and drops any
        // stored login.
        SharedFingerprintPreferencesHelper.setIsFingerprintDoNotAsk(false);
        resetFingerprintPreferences();
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        return FingerprintManagerCompatible.from(BaseBankApplication.getContext()).hasEnrolledFingerprints();
    }

    @Override
    public boolean isActivated() {
        // Enrolled fingerprints can be removed in system settings. When none remain, the stored
        // login is cleared before the flag is read, so this returns false.
        if (!hasEnrolledFingerprints()) {
            removeFingerprintLogin();
        }
        return SharedFingerprintPreferencesHelper.isFingerprintActivated();
    }

    /**
     * Returns NO_ERRORS when a non-blank password is stored. Otherwise fingerprint login is reset
     * and a message resource id is returned.
     */
    @Override
    public int checkPasswordErrors() {
        if (SharedFingerprintPreferencesHelper.hasNotNullOrEmptyPassword()) {
            return NO_ERRORS;
        } else {
            resetFingerprintPreferences();
            return R.string.password_not_saved;
        }
    }

    @Override
    public SettingsListItem getSettingsItem() {
        return new SettingsListItem<>(
                R.string.fingerprint,
                R.string.fingerprint_fragment_title,
                R.drawable.ic_settings_fingerprint,
                FingerprintSettingsFragment.class);
    }

    @Override
    public int getSettingsPositionOrder() {
        return settingsOrder;
    }

    @Override
    public View getAdditionalLoginView(Instruments instruments) {
        // checkPasswordErrors runs first and resets the login when no password is stored, and &&
        // then skips isActivated in that case.
        if (checkPasswordErrors() == NO_ERRORS && isActivated()) {
            View view = LayoutInflater.from(instruments.getContext()).inflate(R.layout.fingerprint_panel, null);
            view.setTag(Boolean.TRUE);
            return view;
        }
        return null;
    }

    @Override
    public DialogFragment getFingerprintConfirmDialog(FingerprintUser.AuthenticatedCallback authenticatedCallback, FingerprintUser.ErrorCallback errorCallback) {
        return new FingerprintAuthenticationDialogFragment(authenticatedCallback, errorCallback, "", true);
    }

    @Override
    public void onUserChangePassword(String newPassword) {
        // The new password is re-encrypted only for an active fingerprint login. An empty
        // password, an inactive login or an encryption failure each clear the stored login and the
        // opt-out flag.
        if (isAvailableSavePassword(newPassword)) {
            try {
                savePassword(newPassword);
            } catch (CryptoException e) {
                SharedFingerprintPreferencesHelper.setIsFingerprintDoNotAsk(false);
                resetFingerprintPreferences();
            }
        } else {
            SharedFingerprintPreferencesHelper.setIsFingerprintDoNotAsk(false);
            resetFingerprintPreferences();
        }
    }

    protected boolean isAvailableSavePassword(String newPassword) {
        return !TextUtils.isEmpty(newPassword)
                && SharedFingerprintPreferencesHelper.isFingerprintActivated();
    }

    public void skipSetupFingerprintStep() {
        attachFingerprintRequired = false;
    }

    /**
     * Package-level entry point for clearing fingerprint login from other classes in this package.
     */
    static void resetFingerprintPreferences() {
        removeFingerprintLogin();
    }

    private static void removeFingerprintLogin() {
        SharedFingerprintPreferencesHelper.setIsFingerprintActivated(false);
        // Stores an empty string rather than null, and hasNotNullOrEmptyPassword treats both as no
        // password.
        SharedFingerprintPreferencesHelper.setEncryptedPassword("");
    }

    /**
     * Stores the CryptoEncoder output, not the plain password; if encoding throws, nothing is
     * written.
     */
    private static void savePassword(String password) throws CryptoException {
        String encodedPassword = CryptoEncoder.encode(password);
        SharedFingerprintPreferencesHelper.setEncryptedPassword(encodedPassword);
    }
}
