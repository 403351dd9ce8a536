/*
 * Drives login for both login screens. On construction it fills in the saved login, adds module
 * panels, starts fingerprint listening when available and requests offers. A login request sends
 * the login, the password and two device identifiers. Success moves on to an after-login step or
 * completes login on the view, while known error codes lead to device confirmation, a password
 * change, a registration update or terms acceptance. The continue button shows progress while a
 * request runs and is re-enabled whenever the user stays on this screen after a failure.
 */
package ru.garvefen.mobilebank.android.fragment.login;

import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;
import com.garratro.android.pdk.presenter.lifecycleview.CommonFragment;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.enrollment.ChangeExpiredPassFragment;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.EnterConfirmDeviceFragment;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.flow.FirstViewStepCommandData;
import ru.garvefen.mobilebanksdk.flow.PasswordViewStepCommandData;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser;
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser;
import ru.garvefen.mobilebanksdk.modulity.module.LoginAdditionalPanelUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.toc.setting.TermsConditionsFragment;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import rx.functions.Action1;
/**
 * Имплементация реализации аутентификации пользователя для девайса.
 *
 * Для переопределения, смотрите {@link LoginContract}, {@link LoginFragment}
 */
public class LoginPresenter extends CommonPresenterAbs implements LoginContract.Presenter {

    private LoginContract.View view;
    /**
     * Stays null unless the fingerprint module is activated and reports no password errors.
     * onPause and onResume stop and restart it.
     */
    private FingerprintUser.FingerprintHelper fingerprintHelper;

    public LoginPresenter(LoginContract.View view) {
        // The view is used straight away below, so its fields must already be bound.
        this.view = view;
        view.setLogin(SharedPreferencesHelper.getLogin());
        setUpAdditionalViews();
        setupFingerprint();
        requestOffers();
    }

    private void setupFingerprint() {
        FingerprintUser user = ModulesManager.getModule(FingerprintUser.class);

        if (user != null && user.isActivated()) {
            int result = user.checkPasswordErrors();

            // NO_ERRORS from checkPasswordErrors allows fingerprint login; any other value is shown
            // as an error. A fingerprint login passes a null login, so the saved one is used.
            if (result == FingerprintUser.NO_ERRORS) {
                fingerprintHelper = user.initFingerprintHelper(pass -> login(null, pass), string -> view.showInfoMessage(string));
                // KEY_EXPIRED_ERROR from startListeningDecode shows the expired-security dialog and
                // hides the panel. onResume repeats the same check.
                if (fingerprintHelper.startListeningDecode() == FingerprintUser.FingerprintHelper.KEY_EXPIRED_ERROR) {
                    view.showSecurityExpiredDialog();
                    view.hideFingerprintPanel();
                }

            } else {
                view.showErrorMessage(result);
            }
        }
    }

    private void setUpAdditionalViews() {
        // Each LoginAdditionalPanelUser module may supply a view, and null results are skipped.
        // The view is cast to CommonFragment for the context and fragment, so only fragment views
        // work here.
        List<LoginAdditionalPanelUser> additionalPages = ModulesManager.getModules(LoginAdditionalPanelUser.class);

        if (!additionalPages.isEmpty()) {
            for (LoginAdditionalPanelUser page : additionalPages) {
                LoginAdditionalPanelUser.Instruments instruments =
                        new LoginAdditionalPanelUser.Instruments(
                                ((CommonFragment) view).getContext(),
                                ((CommonFragment) view)
                        );

                android.view.View v = page.getAdditionalLoginView(instruments);
                if (v != null) {
                    view.addAdditionalView(v);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fingerprintHelper != null) fingerprintHelper.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fingerprintHelper != null && fingerprintHelper.startListeningDecode() == FingerprintUser.FingerprintHelper.KEY_EXPIRED_ERROR) {
            view.showSecurityExpiredDialog();
            view.hideFingerprintPanel();
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public void login(String login, String password) {
        // A null login comes from fingerprint or from the saved-login screen and falls back to the
        // stored one. A typed login is saved before the password is checked, so it is kept even
        // when the password turns out empty.
        if (login == null) login = SharedPreferencesHelper.getLogin();
        else SharedPreferencesHelper.saveLogin(login);

        // An empty password stops here, before the button is put into progress, so the button
        // needs no reset.
        if (password == null || password.isEmpty()) {
            view.getErrorHandler().handle(R.string.empty_password);
            return;
        }

        view.setButtonState(ContinueButton.STATE_PROGRESS);
        // finalLogin is used only by the error handling, for example by the expired-password
        // screen. The request itself gets login, which is null when nothing is saved.
        final String finalLogin = login != null ? login : "";
        addSubscription(WebService.getCoveredLoginRequest(
                login,
                password,
                SecurityProviderFactory.getProvider().getDeviceId(),
                SecurityProviderFactory.getProvider().getDevKeyAlgorithmHash()
        ).subscribe(generateSuccessAction(finalLogin, password), errorAction));
    }

    private Action1<MainResponse> generateSuccessAction(String finalLogin, String password) {
        return new Action1<MainResponse>() {
            @Override
            public void call(MainResponse mainResponse) {
                // A null response is ignored. Otherwise isSuccess decides between completing login
                // and running the error switch.
                if (mainResponse == null) return;
                if (mainResponse.isSuccess()) {
                    completeLogin(password);
                } else {
                    handleLoginError(mainResponse, finalLogin, password);
                }
            }
        };
    }

    protected void handleLoginError(MainResponse response,String login, String password) {
        // Only the registration-update and default cases re-enable the button, since the user
        // stays on this screen in those cases; the other cases replace the screen. After the terms
        // are accepted, completeLogin runs with the same password, so an after-login step can
        // still receive it.
        switch (response.getResult()) {
            case ErrorCode.DEVICE_CONFIRM_REQUIRED:
            case ErrorCode.ILLEGAL_DEVICE:
                view.replace(createEnterConfirmDeviceFragment(password),true);
                break;
            case ErrorCode.EXPIRED_PASSWORD:
                view.replace(ChangeExpiredPassFragment.newInstance(login), true);
                break;
            case ErrorCode.REGISTRATION_UPDATE_REQUIRED:
                view.showRegistrationUpdateDialog(() -> startRegistration());
                view.setButtonState(ContinueButton.STATE_ENABLED);
                break;
            case ErrorCode.CLIENT_NOT_ACCEPTED_TERMS_OF_USE:
                view.replace(TermsConditionsFragment.newInstance(() -> completeLogin(password)),true);
                break;
            default:
                view.getErrorHandler().handle(response);
                view.setButtonState(ContinueButton.STATE_ENABLED);
                break;
        }
    }

    /**
     * Protected so that a subclass can supply another confirmation screen. It receives the
     * password just entered.
     */
    protected Fragment createEnterConfirmDeviceFragment(String password){
        return new EnterConfirmDeviceFragment(password);
    }

    @Override
    public void startRegistration() {
        // Authorisation is reset first in every case. The back stack is cleared and the
        // "first.step" command is executed only when a module with registration priority exists;
        // otherwise nothing else happens.
        BaseBankApplication.getApp().getSdkConfig().getLoginManager().resetUserAuthorisation();
        if (ModulesManagerHelper.getPrioritizeEnterUser(EnterUser.Priority.REGISTRATION) != null) {
            view.clearBackStack();
            view.execute("first.step", new FirstViewStepCommandData(EnterUser.Priority.REGISTRATION));
        }
    }

    private void requestOffers() {
        // retry(1) resubscribes once, so the offers request is tried at most twice. A failure
        // after that is swallowed and no offers are set.
        addSubscription(WebService.getOffersRequest().retry(1).subscribe(offersResponse -> {
            view.setOffers(offersResponse.getOffers());
        }, throwable -> {

        }));
    }

    private void completeLogin(String password) {
        Callback callback = () -> view.setButtonState(ContinueButton.STATE_ENABLED);
        // The flag tells whether a password is available; for example, it is false for an empty
        // one. When an after-login step exists, it runs with the password wrapped in
        // PasswordViewStepCommandData, or with null data. Otherwise the view completes login, and
        // the callback re-enables the button.
        if (ModulesManagerHelper.getNextAfterLoginOptionFragment(password != null && password.length() > 0) != null) {
            if (password != null && password.length() > 0) {
                view.execute("after.login.step", new PasswordViewStepCommandData(password));
            } else {
                view.execute("after.login.step", null);
            }
        } else {
            view.completeLogin(callback);
        }
    }

    /**
     * Failures of the login request land here. The view's error handler handles the error, and the
     * button is re-enabled for another try.
     */
    private Action1<Throwable> errorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            view.getErrorHandler().handle(throwable);
            view.setButtonState(ContinueButton.STATE_ENABLED);
        }
    };
}
