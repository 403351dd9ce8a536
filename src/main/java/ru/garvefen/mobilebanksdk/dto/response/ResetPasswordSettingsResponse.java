/*
 * Response carrying the reset-password settings: how a password is created and how it is
 * invalidated, each as a raw string to be matched against the policy constants below.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

public class ResetPasswordSettingsResponse extends MainResponse {

    /**
     * Both constant pairs hold identical strings, AUTOMATIC and MANUAL, so either pair can be
     * compared with either field using equals.
     */
    public static final String CREATION_PASSWORD_AUTOMATICALLY_POLICY = "AUTOMATIC";
    public static final String CREATION_PASSWORD_MANUALLY_POLICY = "MANUAL";

    public static final String INVALIDATION_PASSWORD_AUTOMATICALLY_POLICY = "AUTOMATIC";
    public static final String INVALIDATION_PASSWORD_MANUALLY_POLICY = "MANUAL";

    /**
     * Nothing here restricts the value to the constants; it is null until set.
     */
    private String passwordInvalidationMethod;

    private String passwordCreationMethod;

    public String getPasswordInvalidationMethod() {
        return passwordInvalidationMethod;
    }

    public void setPasswordInvalidationMethod(String passwordInvalidationMethod) {
        this.passwordInvalidationMethod = passwordInvalidationMethod;
    }

    public String getPasswordCreationMethod() {
        return passwordCreationMethod;
    }

    public void setPasswordCreationMethod(String passwordCreationMethod) {
        this.passwordCreationMethod = passwordCreationMethod;
    }
}
