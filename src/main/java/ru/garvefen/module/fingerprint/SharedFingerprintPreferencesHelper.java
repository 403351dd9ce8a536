/*
 * Keeps fingerprint state in one private SharedPreferences file: the activation flag, the opt-out
 * flag, the confirmation flag and the encrypted password. Setters use apply, so a change is
 * visible to later reads at once while the disk write happens in the background.
 */
package ru.garvefen.module.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class SharedFingerprintPreferencesHelper {

    private static String PREFERENCES = "module.fingerprint";
    /**
     * The key name differs from the constant name; it backs isFingerprintActivated and
     * setIsFingerprintActivated.
     */
    private static String KEY_IS_ENTER_PIN_ACTIVATED = "activated";
    private static String ENCRYPTED_PASSWORD = "encrypted_password";
    private static String KEY_FINGERPRINT_DO_NOT_ASK = "fingerprint_do_not_ask";
    private static String KEY_IS_FINGERPRINT_CONFIRMATION_ACTIVATED = "fingerprint_confirmation_activated";

    /**
     * Looks up the preferences from the application context on every call, so nothing is cached
     * here.
     */
    private static SharedPreferences getSP() {
        return BaseBankApplication.getContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * An unset flag reads as false.
     */
    public static boolean isFingerprintActivated() {
        return getSP().getBoolean(KEY_IS_ENTER_PIN_ACTIVATED, false);
    }

    public static boolean isFingerprintConfirmationActivated() {
        return getSP().getBoolean(KEY_IS_FINGERPRINT_CONFIRMATION_ACTIVATED, false);
    }

    public static boolean isDoNotAskFingerprint() {
        return getSP().getBoolean(KEY_FINGERPRINT_DO_NOT_ASK, false);
    }

    public static void setIsFingerprintDoNotAsk(boolean doNotAsk) {
        getSP().edit().putBoolean(KEY_FINGERPRINT_DO_NOT_ASK, doNotAsk).apply();
    }

    public static void setIsFingerprintActivated(boolean isActivated) {
        getSP().edit().putBoolean(KEY_IS_ENTER_PIN_ACTIVATED, isActivated).apply();
    }

    public static void setIsFingerprintConfirmationActivated(boolean isActivated) {
        getSP().edit().putBoolean(KEY_IS_FINGERPRINT_CONFIRMATION_ACTIVATED, isActivated).apply();
    }

    public static void setEncryptedPassword(String encryptedPassword) {
        getSP().edit().putString(ENCRYPTED_PASSWORD, encryptedPassword).apply();
    }

    public static String getEncryptedPassword() {
        // Returns null when no password has ever been stored.
        return getSP().getString(ENCRYPTED_PASSWORD, null);
    }

    public static boolean hasNotNullOrEmptyPassword() {
        String password = getSP().getString(ENCRYPTED_PASSWORD, null);
        // Values of only whitespace also fail: "   " trims to length 0 and gives false.
        return password != null && password.trim().length() > 0;
    }
}
