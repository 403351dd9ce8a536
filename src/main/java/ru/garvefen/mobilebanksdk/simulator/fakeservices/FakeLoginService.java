package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.dto.response.ResetPasswordSettingsResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;

public class FakeLoginService {


    /**
     * Whatever checkPassword returns replaces the success code set just before.
     */
    public MainResponse getLoginResponse(String password) {
        MainResponse mainResponse = FakeHelper.newCommonResponse();
        mainResponse.setResult(FakeWebServiceStorage.checkPassword(password));
        return mainResponse;
    }

    /**
     * Stores the new password unconditionally and always reports success.
     */
    public MainResponse changePasswordResponse(String password) {
        FakeWebServiceStorage.getInstance().setPassword(password);
        return FakeHelper.newCommonResponse();
    }

    /**
     * Always result 0, with MANUAL creation (the user sets the new password after the code; the
     * confirm call answers 0, which the AUTOMATIC path takes as an error) and AUTOMATIC invalidation.
     */
    public ResetPasswordSettingsResponse passwordResetSettingsResponse() {
        ResetPasswordSettingsResponse resetPasswordSettingsResponse = new ResetPasswordSettingsResponse();
        resetPasswordSettingsResponse.setResult(0);
        resetPasswordSettingsResponse.setPasswordCreationMethod("MANUAL");
        resetPasswordSettingsResponse.setPasswordInvalidationMethod("AUTOMATIC");
        return resetPasswordSettingsResponse;
    }
}
