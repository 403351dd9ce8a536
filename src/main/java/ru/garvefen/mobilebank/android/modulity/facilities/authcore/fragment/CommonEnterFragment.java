/*
 * Base for the login-entry screens: it holds one security provider per fragment, from which
 * subclasses read the device id and key data for their requests. It also routes the end of a login
 * either into the main module's after-login flow step or to the SDK login manager. Restarting
 * registration first resets authorisation and clears the back stack, and only then launches the
 * main module's first step if a registration entry point exists. The dialog here offers that
 * restart.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.Callback;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.flow.PasswordViewStepCommandData;
import ru.garvefen.mobilebanksdk.fragments.EnterFragment;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.functions.Action1;

public abstract class CommonEnterFragment extends EnterFragment {

    /**
     * Taken from the factory once, when the fragment instance is built.
     */
    protected SecurityProvider securityProvider = SecurityProviderFactory.getProvider();

    /**
     * Uses the id of the parent of this fragment's own view as the container id, so it must be
     * called only while getView() is non-null, after onCreateView.
     */
    protected void replace(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(((ViewGroup) getView().getParent()).getId(), fragment)
                .commit();
    }

    /**
     * Use for check of default facility & redirection to main module
     */
    public void completeLogin(String password, Callback listener) {
        // Only a non-empty password counts, so "" gives false here, yet it still takes the
        // data-carrying branch below because it is not null.
        boolean isPasswordRequired = password != null && password.length() > 0;
        if (ModulesManagerHelper.getNextAfterLoginOptionFragment(isPasswordRequired) != null) {
            if (password == null) {
                // A null password runs the after-login step with no command data. The listener is
                // used only in the else branch.
                BaseBankApplication.getApp().getFlowFactory().execute(this, "module.main", "after.login.step");
            } else {
                BaseBankApplication.getApp().getFlowFactory().execute(this, "module.main",
                        "after.login.step", new PasswordViewStepCommandData(password));
            }
        } else {
            // With no after-login fragment configured, the login manager finishes the login and
            // reports back through the listener.
            BaseBankApplication.getApp().getSdkConfig().getLoginManager().completeLogin(this, listener);
        }

    }

    protected void showRegistrationUpdateDialog(){

        Context context = getContext();
        // A fragment not attached to a context shows nothing and returns silently.
        if(context == null){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.error_registration_update_required)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    startRegistration();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void performRequestLogin(
            String password,
            Action1<MainResponse> onSuccess,
            Action1<Throwable> onFailure
    ) {
        // Combines the stored login with the given password, the device id and the key algorithm
        // hash, and delivers the result straight to the two callbacks.
        WebService.getCoveredLoginRequest(
                SharedPreferencesHelper.getLogin(),
                password,
                securityProvider.getDeviceId(),
                securityProvider.getDevKeyAlgorithmHash()
        ).subscribe(onSuccess, onFailure);
    }

    protected void startRegistration() {
        BaseBankApplication.getApp().getSdkConfig().getLoginManager().resetUserAuthorisation();

        //reset registration
        clearBackStack();

        // Authorisation is already reset and the back stack cleared even when no registration
        // entry exists and the method returns here.
        if(ModulesManagerHelper.getPrioritizeEnterUser(EnterUser.Priority.REGISTRATION) == null){
            return;
        }

        BaseBankApplication.getApp().getFlowFactory().execute(this, "module.main", "first.step");
    }
}
