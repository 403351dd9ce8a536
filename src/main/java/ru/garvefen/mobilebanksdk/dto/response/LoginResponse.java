/*
 * Carries the access token returned by login and names the numeric login result codes, from
 * SUCCESS as 0 to TOO_MANY_CONFIRMATION_ATTEMPTS as 111.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

public class LoginResponse extends MainResponse {
    public static final int SUCCESS = 0;
    public static final int INVALID_PASSWORD = 103;
    public static final int ACCOUNT_LOCKED = 104;
    public static final int DEVICE_ID_REQUIRED = 105;
    public static final int ILLEGAL_DEVICE = 106;
    public static final int DEVICE_CONFIRMATION_REQUIRED = 107;
    public static final int INVALID_CONFIRMATION_CODE = 109;
    public static final int EXPIRED_CONFIRMATION_CODE = 110;
    public static final int TOO_MANY_CONFIRMATION_ATTEMPTS = 111;

    /**
     * Null until a response sets it.
     */
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
