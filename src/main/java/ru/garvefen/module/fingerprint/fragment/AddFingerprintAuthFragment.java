/*
 * Post-login screen where the user can turn on fingerprint sign-in, postpone it, or opt out of
 * future prompts, and every choice ends in completeLogin. The login password arrives in the
 * arguments and is moved into the inherited password field. Choosing the fingerprint goes through
 * the inherited addFingerprint and finishes login only from its success callback. completeLogin
 * first tries to hand off to an after-login flow step and falls back to the login manager only
 * when no next fragment is configured.
 */
package ru.garvefen.module.fingerprint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.flow.PasswordViewStepCommandData;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.module.fingerprint.FingerprintModule;
import ru.garvefen.module.fingerprint.R;
import ru.garvefen.module.fingerprint.SharedFingerprintPreferencesHelper;

public class AddFingerprintAuthFragment extends CommonFingerprintFragment {
    View useFingerprintButton;
    View laterFingerprintButton;
    View doNotAskFingerprintButton;

    public AddFingerprintAuthFragment() {
    }

    @Override
    public void setArguments(Bundle args) {
        // The password is taken out before super stores the bundle, so it stays only in the field
        // and not in the fragment's kept arguments.
        if (args != null) {
            password = args.getString("password");
            args.remove("password");
        }
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enable_fingerprint, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
    }

    private void bindView(View view) {
        useFingerprintButton = view.findViewById(R.id.use_fingerprint);
        laterFingerprintButton = view.findViewById(R.id.later_fingerprint);
        doNotAskFingerprintButton = view.findViewById(R.id.never_fingerprint);

        useFingerprintButton.setOnClickListener(view1 -> {
            // Login completes only after the fingerprint dialog succeeds. If no fingerprints are
            // enrolled or the password check fails, this callback is never reached.
            addFingerprint(() -> completeLogin());
        });
        laterFingerprintButton.setOnClickListener(view12 -> {
            // "Later" only records a skip on the module, whereas "never" at doNotAsk sets the
            // persistent do-not-ask preference.
            FingerprintModule module = ModulesManager.getModule(FingerprintModule.class);
            module.skipSetupFingerprintStep();
            completeLogin();
        });
        doNotAskFingerprintButton.setOnClickListener(view13 -> doNotAsk());

    }

    void completeLogin() {

        // navigateNext returns true once it has started the next step. Only otherwise is login
        // finished directly, with an empty completion callback.
        if (!navigateNext()) {
            BaseBankApplication.getApp().getSdkConfig().getLoginManager().completeLogin(this, () -> {
            });
        }
    }

    boolean navigateNext() {
        // The returned class only decides whether a next step exists and is not used any further;
        // the flow step is always "after.login.step".
        Class nextFragment =
                ModulesManagerHelper.getNextAfterLoginOptionFragment(false);
        boolean hasNext = false;
        PasswordViewStepCommandData commandData;
        // An empty or missing password yields null command data, so the next step receives no
        // password. For example, "" gives null.
        if (password != null && password.length() > 0) {
            commandData = new PasswordViewStepCommandData(password);

        } else {
            commandData = null;
        }
        if (nextFragment != null) {
            BaseBankApplication.getApp().getFlowFactory().execute(this, "module.main",
                    "after.login.step", commandData);
            hasNext = true;
        }

        return hasNext;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The action bar is hidden while this screen is started and restored in onStop.
        showActionBar(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        showActionBar(true);
    }

    private void doNotAsk() {
        SharedFingerprintPreferencesHelper.setIsFingerprintDoNotAsk(true);
        completeLogin();
    }
}
