/*
 * Device confirmation screen: as soon as its view exists it sends the device id, the public key
 * and the key algorithm name to request a one-time code. It then posts the typed code with an
 * editable device name to confirm the device. A confirmed device goes on to completeLogin with the
 * password passed in at construction. The Continue button's state follows the code field through a
 * text watcher, and the button is disabled during a resend and shows progress during confirmation.
 * Codes read from SMS are written into the field through onReceiveCode, which in turn fires that
 * watcher.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiver;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import rx.functions.Action1;

public class EnterConfirmDeviceFragment extends CommonEnterFragment implements SmsCodeReceiver {

    private EditText editConfirmCode;
    private TextView devNameTexView;
    private ContinueButton button;
    private TextView resendCodeButton;
    private TextView startAfreshTextView;
    /**
     * Set only by the one-argument constructor. The no-argument constructor leaves it null, which
     * completeLogin treats as having no password.
     */
    private String password;
    private String code;
    private ProgressDialog progressDialog;

    public EnterConfirmDeviceFragment() {
    }

    public EnterConfirmDeviceFragment(String password) {
        this.password = password;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enter_confirm_dev, container, false);
    }

    private void bindView(View v) {

        editConfirmCode = (EditText) v.findViewById(R.id.confirm_code);
        devNameTexView = (TextView) v.findViewById(R.id.device_name);
        startAfreshTextView = (TextView) v.findViewById(R.id.start_afresh);
        button = (ContinueButton) v.findViewById(R.id.button);
        resendCodeButton = (TextView) v.findViewById(R.id.resend_code);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus from the code field whenever the screen is paused.
        editConfirmCode.clearFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because the request below and every listener use these
        // fields.
        bindView(view);
        // The first code request passes false, so it does not show the "code sent" message that a
        // resend shows.
        performRequestSendCode(false);
        // The default name is the device brand and model joined by one space, and the user may
        // edit it before confirming.
        devNameTexView.setText(Build.BRAND + " " + Build.MODEL);

        button.setButtonState(ContinueButton.STATE_DISABLED);

        TextWatcher textWatcher = createTextWatcher(button, editConfirmCode);

        if (ModuleProperties.isOtpDigitsRequired()) {
            // Switches to the phone keypad when the module needs the one-time code to be digits.
            editConfirmCode.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        editConfirmCode.addTextChangedListener(textWatcher);

        startAfreshTextView.setOnClickListener(v -> EnterConfirmDeviceFragment.this.startRegistration());

        resendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps Continue disabled until the new attach response decides its state from the
                // field contents.
                button.setButtonState(ContinueButton.STATE_DISABLED);
                performRequestSendCode(true);
            }
        });

        devNameTexView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAction();
                }
                return false;
            }
        });

        button.setOnClickListener(view1 -> doAction());

        // Registers this fragment for SMS codes; each received code arrives in onReceiveCode.
        registerSmsReceiver(this);
    }

    private void doAction() {
        // Kept in a field as well as passed on, so the last code sent stays on the fragment.
        code = editConfirmCode.getText().toString();
        String devName = devNameTexView.getText().toString();
        performRequestConfirmDevice(code, devName);
        hideSoftKeyboard();
    }

    private void performRequestSendCode(boolean showInfo) {
        showProgressDialog();
        // Registered through addSubscription, and the progress dialog opened above is closed in
        // both the success and the error callback.
        addSubscription(WebService.getDeviceAttachRequest(
                securityProvider.getDeviceId(),
                securityProvider.getPublicKey(),
                securityProvider.getDevKeyAlgorithmName())
                .subscribe(attachResponse -> {
                            hideProgressDialog();
                            // The button is enabled only if the user has already typed something
                            // while the request was running.
                            if (editConfirmCode.getText().length() > 0) {
                                button.setButtonState(ContinueButton.STATE_ENABLED);
                            } else {
                                button.setButtonState(ContinueButton.STATE_DISABLED);
                            }
                            // The info message needs both a non-null response and a resend; the
                            // first automatic request never shows it.
                            if (attachResponse != null && showInfo)
                                showInfoMessage(R.string.op_confirm_otp_sended);
                        },
                        throwable -> {
                            hideProgressDialog();
                            errorHandler.handle(throwable);
                            // After a failure the button state is rebuilt from whether the field
                            // holds text.
                            button.setButtonState(editConfirmCode.getText().length() > 0 ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
                        }));
    }

    private void showProgressDialog() {
        // Each call builds a new dialog and overwrites the field, so hideProgressDialog dismisses
        // only the most recent one.
        progressDialog = DialogHelper.getProgressDialog(getContext());
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void performRequestConfirmDevice(String code, String devName) {
        // Progress state until the response or error callback sets the button back to enabled.
        button.setButtonState(ContinueButton.STATE_PROGRESS);
        addSubscription(WebService.getDeviceConfirmRequest(
                code,
                securityProvider.getDeviceId(),
                devName,
                securityProvider.getDevKeyAlgorithmName())
                .subscribe(new Action1<MainResponse>() {
                               @Override
                               public void call(MainResponse confirmResponse) {
                                   // Responses that arrive after the fragment is detached are
                                   // ignored, which leaves the button in its progress state.
                                   if (EnterConfirmDeviceFragment.this.isAdded()) {
                                       // Only a non-null response with isSuccess() finishes login.
                                       // The button is re-enabled only when the login callback
                                       // fires.
                                       if (confirmResponse != null && confirmResponse.isSuccess())
                                           completeLogin(password, () -> button.setButtonState(ContinueButton.STATE_ENABLED));
                                       else {
                                           // Both a null response and a response that is not a
                                           // success go to the error handler.
                                           errorHandler.handle(confirmResponse);
                                           button.setButtonState(ContinueButton.STATE_ENABLED);
                                       }
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Transport errors are handled here, and the button is re-enabled
                                // so the user can retry.
                                errorHandler.handle(throwable);
                                button.setButtonState(ContinueButton.STATE_ENABLED);
                            }
                        }));
    }

    protected TextWatcher createTextWatcher(final ContinueButton button, final EditText editConfirmCode) {
        return new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Boolean valid;
                // Any non-empty text counts as valid; length and format are not checked.
                valid = s.length() != 0;

                button.setButtonState(ContinueButton.STATE_ENABLED);
                if (!valid) {
                    // An emptied field shows the required-field error and disables Continue.
                    editConfirmCode.setError(EnterConfirmDeviceFragment.this.getString(R.string.error_req_param));
                    button.setButtonState(ContinueButton.STATE_DISABLED);
                } else {
                    button.setButtonState(ContinueButton.STATE_ENABLED);
                }
            }
        };
    }

    @Override
    public void onReceiveCode(String code) {
        // Setting the text fires the text watcher, so a received code also enables Continue.
        editConfirmCode.setText(code);
    }
}
