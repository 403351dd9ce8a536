/*
 * Handles the confirmation step of a password reset. A code, typed or delivered through the SMS
 * receiver, is sent with the device id, public key and key algorithm name. The restore policy
 * argument decides which outcome moves on: under the manual policy a success response opens the
 * initial password screen; under the automatic policy the AUTOMATIC_PASSWORD_RESTORE_ERROR code
 * shows a dialog that runs the main module flow. The resend link repeats the reset-init request
 * for the stored login and stays disabled for five seconds through a weakly held Handler. Errors
 * are shown inline in errorView.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiver;

import java.lang.ref.WeakReference;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.errors.ErrorMessage;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import rx.functions.Action1;

public class PassResetConfirmFragment extends CommonEnterFragment implements SmsCodeReceiver {

    /**
     * Argument key read in onCreateView. Only the exact value "AUTOMATIC" selects the automatic
     * policy; any other value or a missing key means manual.
     */
    protected static String ARG_RESTORE_POLICY = "PassResetConfirmFragment.ARG_RESTORE_POLICY";

    private EditText editConfirmCode;
    private TextView startAfreshTextView;
    private ContinueButton button;
    /**
     * The static WeakHandler reaches this field through the fragment to re-enable the link after
     * the delay.
     */
    public TextView resendCodeButton;
    private TextView errorView;
    /**
     * Stays false when the fragment has no arguments.
     */
    private boolean isAutoRestorePolicy;

    public static PassResetConfirmFragment newInstance(String policy) {
        Bundle args = new Bundle();
        args.putString(ARG_RESTORE_POLICY, policy);
        PassResetConfirmFragment fragment = new PassResetConfirmFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            // Example: newInstance("AUTOMATIC") gives true. newInstance("MANUAL") or
            // newInstance(null) gives false, because a null value falls back to the "MANUAL"
            // default.
            isAutoRestorePolicy = "AUTOMATIC".equals(args.getString(ARG_RESTORE_POLICY, "MANUAL"));
        }

        View view = inflater.inflate(R.layout.fragment_enter_password_restore_confirm, container, false);
        errorView = (TextView) view.findViewById(R.id.error);
        editConfirmCode = (EditText) view.findViewById(R.id.confirm_code);
        startAfreshTextView = (TextView) view.findViewById(R.id.start_afresh);
        button = (ContinueButton) view.findViewById(R.id.button);
        resendCodeButton = (TextView) view.findViewById(R.id.resend_code);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the error area and keeps the button disabled until the watcher sees a code.
        hideError();
        button.setButtonState(ContinueButton.STATE_DISABLED);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAction();
            }
        });

        resendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPasswordReset();
            }
        });

        editConfirmCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                if (id == EditorInfo.IME_ACTION_DONE) {
                    doAction();
                }

                return false;
            }
        });

        // The watcher comes from a protected method, so a subclass can supply its own enable
        // rules.
        editConfirmCode.addTextChangedListener(getEditConfirmCodeTextChangedListener());
        startAfreshTextView.setOnClickListener((View v) -> startRegistration());

        // Registers this fragment as the SmsCodeReceiver, so received codes arrive in
        // onReceiveCode.
        registerSmsReceiver(this);

    }

    /**
     * Acts only in afterTextChanged. An empty field shows the activation-code error and disables
     * the button; any text at all enables it, with no length or format check.
     */
    protected TextWatcher getEditConfirmCodeTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Boolean enabled = editable.length() != 0;

                if (!enabled) {
                    editConfirmCode.setError(getString(R.string.req_activationCode));
                    button.setButtonState(ContinueButton.STATE_DISABLED);
                } else
                    button.setButtonState(ContinueButton.STATE_ENABLED);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        editConfirmCode.clearFocus();
    }

    /**
     * The DONE key reaches here whatever the button state is, so the field text is sent as it
     * stands.
     */
    private void doAction() {
        passwordResetConfirmDevice(editConfirmCode.getText().toString());
        hideSoftKeyboard();
    }

    @Override
    public void onReceiveCode(String code) {
        // Setting the text fires the watcher, which enables the button; the code is not submitted
        // until the user presses the button or DONE.
        editConfirmCode.setText(code);
    }

    /**
     * Ручка запрашивающая сброс пароля.
     */
    private void requestPasswordReset() {
        // Sends a new reset-init request, so the user receives a fresh code.
        showProgress(null);

        resendCodeButton.setEnabled(false);
        // Message 1 arrives after 5000 ms and re-enables the resend link. Holding the fragment
        // weakly means a pending message does not keep it alive.
        new WeakHandler(this).sendEmptyMessageDelayed(1, 5000);

        // The login comes from preferences rather than from any field on this screen.
        String login = SharedPreferencesHelper.getLogin();

        // The button stays in state 0 during the request and is rebuilt from the code field on
        // either outcome.
        button.setButtonState(ContinueButton.STATE_DISABLED);

        hideError();

        WebService.getPassResetInitRequest(login).subscribe(new Action1<MainResponse>() {
            @Override
            public void call(MainResponse mainResponse) {
                // Progress is hidden before the isAdded check, so it is cleared even if the
                // fragment has detached.
                hideProgress();

                if (!isAdded()) {
                    return;
                }

                // Restores the button from the code field: enabled if the field holds text,
                // otherwise disabled.
                button.setButtonState(editConfirmCode.getText().length() > 0 ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);

                // On success only a debug line is logged and the error area stays cleared.
                if (mainResponse != null && mainResponse.isSuccess()) {
                    Log.d(getClass().toString(), "Response ,result=0");
                } else if (mainResponse != null && mainResponse.getResult() == ErrorCode.INVALID_LOGIN_PASS) {
                    showError(getString(R.string.error_join_init_failed));
                } else if (mainResponse != null && mainResponse.getResult() == ErrorCode.OPERATION_ISNOT_ALLOWED) {
                    showError(getString(R.string.Password_reset_is_restricted));
                } else if (mainResponse != null && mainResponse.getResult() == ErrorCode.PASSWORD_MUST_BE_INVALIDATE_BY_OPERATOR) {
                    showError(getString(R.string.error_invalidate_password_by_operator));
                } else {
                    if (mainResponse != null) {
                        final String message = ErrorMessage.getMessage(mainResponse);
                        showError(message);
                    }
                    errorHandler.handle(mainResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideProgress();

                // The button is rebuilt from the code field here as well, so a network failure
                // leaves the code ready to submit.
                errorHandler.handle(throwable);
                button.setButtonState(editConfirmCode.getText().length() > 0 ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
            }
        });
    }

    /**
     * errorView is always present and only changes background and text, so hideError and showError
     * can run in any order.
     */
    protected void showError(String text) {
        errorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.error_background));
        errorView.setText(text);
    }

    private void hideError() {
        errorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        errorView.setText(null);
    }

    private void passwordResetConfirmDevice(String code) {

        // Clears the previous error and shows progress until the response or the failure resets
        // the button.
        hideError();
        button.setButtonState(ContinueButton.STATE_PROGRESS);

        WebService.getPassResetConfirmRequest(code, securityProvider.getDeviceId(), SecurityProviderFactory.getProvider().getPublicKey(),
                SecurityProviderFactory.getProvider().getDevKeyAlgorithmName()).subscribe(
                new Action1<MainResponse>() {
                    @Override
                    public void call(MainResponse mainResponse) {

                        // Nothing is touched after detachment, so the button stays in progress if
                        // the fragment is gone.
                        if (!isAdded()) {
                            return;
                        }

                        button.setButtonState(ContinueButton.STATE_ENABLED);

                        // A success advances only under the manual policy; under the automatic
                        // policy a success result falls to the last branch.
                        if (mainResponse != null && mainResponse.isSuccess() && !isAutoRestorePolicy) {
                            replace(PassResetFragmentFactory.INSTANCE.createEnterInitPassFragment());
                        } else if (mainResponse != null && mainResponse.getResult() == ErrorCode.AUTOMATIC_PASSWORD_RESTORE_ERROR && isAutoRestorePolicy) {
                            showNotification();
                        } else {
                            if (mainResponse != null) {
                                String message = getErrorMessage(mainResponse);
                                showError(message);
                                // Invalid and expired code errors only show the inline message, so
                                // the user can retype; other codes are also passed to
                                // errorHandler.
                                if (mainResponse.getResult() != ErrorCode.INVALID_CONFIRMATION_CODE &&
                                        mainResponse.getResult() != ErrorCode.EXPIRED_CONFIRMATION_CODE) {
                                    errorHandler.handle(mainResponse);
                                }
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure leaves errorView empty, because it was cleared before
                        // the request, and makes the button usable again.
                        errorHandler.handle(throwable);
                        button.setButtonState(ContinueButton.STATE_ENABLED);
                    }
                }
        );
    }

    /**
     * Two confirmation-code errors get local strings. Every other result, including a null
     * response, is left to ErrorMessage.getMessage.
     */
    protected String getErrorMessage(MainResponse mainResponse) {
        if (mainResponse != null && mainResponse.getResult() == ErrorCode.INVALID_CONFIRMATION_CODE) {
            return getString(R.string.Invalid_confirmation_code);
        } else if (mainResponse != null && mainResponse.getResult() == ErrorCode.EXPIRED_CONFIRMATION_CODE) {
            return getString(R.string.Activation_code_is_expired);
        } else
            return ErrorMessage.getMessage(mainResponse);
    }

    private void showNotification() {
        DialogHelper.showOkDialog(getActivity(), R.string.password_restore_dialog_title,
                R.string.password_restore_dialog_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On OK, the application's flow factory runs step "first.step" of
                        // "module.main" starting from this fragment.
                        BaseBankApplication.getApp().getFlowFactory().execute(PassResetConfirmFragment.this, "module.main", "first.step");
                    }
                });
    }

    /**
     * As a static nested class it holds no implicit reference to the fragment. It ignores msg.what
     * and does nothing once the fragment has been collected.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<PassResetConfirmFragment> stateWeakReference;

        public WeakHandler(PassResetConfirmFragment fragment) {
            stateWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PassResetConfirmFragment fragment = stateWeakReference.get();
            if (fragment != null) {
                fragment.resendCodeButton.setEnabled(true);
            }
        }
    }
}
