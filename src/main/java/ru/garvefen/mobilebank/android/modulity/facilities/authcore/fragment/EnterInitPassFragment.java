/*
 * Password setup screen with two fields that must match before Continue is enabled. Both text
 * watchers re-run verifyPasswords on every edit and set the button from its result. A valid submit
 * hides errors and the keyboard and then calls presenter.next(). That presenter, built in
 * onViewCreated and tied to the lifecycle, drives the rest through this view's callbacks:
 * showError, hideError, setButtonState, setDeviceNameText, getPasswordText and completeLogin.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.flow.ui.FlowExecutor;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.inputs.views.input.EditTextPasswordConfigurator;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.mvp.EnterInitPassContract;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.mvp.EnterInitPassPresenter;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

public class EnterInitPassFragment extends CommonEnterFragment implements EnterInitPassContract.View, FlowExecutor {
    private TextView errorView;
    private EditText passTexView;
    private EditText passConfTexView;
    private ContinueButton button;
    private TextView devNameTexView;
    private TextView startAfreshTextView;
    private EnterInitPassContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up here, so onViewCreated and the presenter callbacks can use them.
        View view = inflater.inflate(R.layout.fragment_enter_password_restore_set_password, container, false);
        errorView = view.findViewById(R.id.error);
        passTexView = view.findViewById(R.id.password);
        passConfTexView = view.findViewById(R.id.confirm_password);
        devNameTexView = view.findViewById(R.id.device_name);
        startAfreshTextView = view.findViewById(R.id.start_afresh);
        button = view.findViewById(R.id.button);


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        passTexView.clearFocus();
        passConfTexView.clearFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        button.setButtonState(ContinueButton.STATE_DISABLED);
        // Starts with a blank, transparent error banner.
        hideError();

        EditTextPasswordConfigurator passwordConfigurator = new EditTextPasswordConfigurator();
        passwordConfigurator.configure(passTexView);
        passwordConfigurator.configure(passConfTexView);

        passTexView.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                button.setButtonState(verifyPasswords()
                        ? ContinueButton.STATE_ENABLED
                        : ContinueButton.STATE_DISABLED);
            }
        });
        passConfTexView.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                button.setButtonState(verifyPasswords()
                        ? ContinueButton.STATE_ENABLED
                        : ContinueButton.STATE_DISABLED);
            }
        });

        startAfreshTextView.setOnClickListener(v -> EnterInitPassFragment.this.startRegistration());

        // findViewById returns null when the layout has no device_name view. The Done action then
        // moves to the confirm-password field.
        if (null != devNameTexView) {
            devNameTexView.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAction();
                }
                return false;
            });
        } else {
            passConfTexView.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAction();
                }
                return false;
            });
        }

        button.setOnClickListener(view1 -> doAction());

        // Created only after the views and listeners are set up, so its callbacks find them ready.
        presenter = new EnterInitPassPresenter(this);
        acceptToLifecycle(presenter);
    }

    private void doAction() {
        // Checked again here because the keyboard Done action bypasses the button's enabled state.
        if (verifyPasswords()) {
            hideError();
            hideSoftKeyboard();
            presenter.next();
        }
    }

    protected boolean verifyPasswords() {
        // The empty check ignores surrounding spaces, but the comparison is exact, so "abc " does
        // not match "abc". getPasswordText returns the untrimmed text.
        String pass = passTexView.getText().toString().trim();
        String passConf = passConfTexView.getText().toString().trim();

        if (pass.isEmpty() || passConf.isEmpty()) {
            return false;
        }

        // Besides returning the result, this sets the mismatch error on the confirm field, and it
        // does so on every keystroke because both watchers call this method.
        boolean isValid = passTexView.getText().toString().equals(passConfTexView.getText().toString());
        if (!isValid) {
            passConfTexView.setError(getString(R.string.error_req_pass));
        }

        return isValid;
    }

    protected void clearEdits() {
        passTexView.setText("");
        passConfTexView.setText("");
    }

    @Override
    public void showError(String errorMessage) {
        // getContext() must be non-null here, so this should be called only while the fragment is
        // attached.
        errorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.error_background));
        errorView.setText(errorMessage);
        // Clearing both fields fires the watchers, which find them empty and return false. The
        // button is then also disabled explicitly below.
        clearEdits();
        passTexView.requestFocus();

        button.setButtonState(ContinueButton.STATE_DISABLED);
    }

    @Override
    public void hideError() {
        errorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        errorView.setText(null);
    }

    @Override
    public void completeLogin(Callback callback) {
        // Unlike the base completeLogin(String, Callback), this goes straight to the login manager
        // with no after-login flow check.
        BaseBankApplication.getApp().getSdkConfig().getLoginManager().completeLogin(EnterInitPassFragment.this, callback);
    }

    @Override
    public void setButtonState(int state) {
        // The presenter may call this before onCreateView has bound the button, and then the call
        // does nothing.
        if (null != button) {
            button.setButtonState(state);
        }
    }

    @Override
    public String getPasswordText() {
        // Reads only the first field; the presenter is reached through doAction only after both
        // fields match.
        return passTexView.getText().toString();
    }

    @Override
    public void setDeviceNameText(String devName) {
        if (null != devNameTexView) {
            devNameTexView.setText(devName);
        }
    }
}
