/*
 * Shows an OTP entry form for the transaction transRef and builds the confirmation value from the
 * typed code. Tapping either "get code" view hides that view and shows the progress bar. It also
 * clears the field, registers this view for incoming SMS codes and asks WebService for an OTP. On
 * success the code area and the confirmText title appear; on failure the tapped view comes back.
 * onReceiveCode fills the field from the SMS receiver. setActions wires the keyboard Done action
 * to submit and each text change to the change callback.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiver;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher;

public class OtpOpConfirmatorView extends FrameLayout implements OpConfirmator, SmsCodeReceiver {

    private final String transRef;
    private final SmsCodeReceiverRequester smsCodeReceiverRequester;
    private final int confirmText;

    private View viewCode;
    private TextInputLayout inputCode;
    private EditText editCode;
    private View textGetCodeAgain;
    private View textGetCode;
    private TextView textTitle;

    private CharacterCountErrorWatcher characterCountErrorWatcher;

    private View progressBar;

    public OtpOpConfirmatorView(final Context context, String transRef,
                                SmsCodeReceiverRequester smsCodeReceiverRequester, @StringRes int confirmText) {
        super(context);
        this.transRef = transRef;
        this.smsCodeReceiverRequester = smsCodeReceiverRequester;
        this.confirmText = confirmText;
        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated. A placeholder label with the class name is
        // shown instead, and binding and listeners are skipped, so the view fields stay null
        // there.
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_view_in_edit_mode));
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            textView.setText(getClass().getSimpleName());
            addView(textView);

            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_otp_sms_op_confirmator, this);

        bindView();

        // The watcher is kept in a field so resetTextWithoutListener can detach and reattach this
        // same instance.
        characterCountErrorWatcher = new CharacterCountErrorWatcher(inputCode, 0, 0);

        // Digit-only OTPs use the phone keypad with characters masked; otherwise a password-style
        // text keyboard is used.
        if (ModuleProperties.isOtpDigitsRequired()) {
            editCode.setInputType(InputType.TYPE_CLASS_PHONE);
            editCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editCode.addTextChangedListener(characterCountErrorWatcher);

        // The retry link passes viewCode, so the whole code block is hidden while the request runs
        // and is restored if it fails. The first-time link hides only itself.
        textGetCodeAgain.setOnClickListener(v -> requestConfirmationCode(viewCode));

        textGetCode.setOnClickListener(v -> requestConfirmationCode(textGetCode));
    }

    private void bindView() {
        textTitle = findViewById(R.id.confirmation_code_otp_title);
        viewCode = findViewById(R.id.view_conformation_code);
        inputCode = findViewById(R.id.confirmation_code_otp_wrap);
        editCode = findViewById(R.id.confirmation_code_otp);
        textGetCodeAgain = findViewById(R.id.text_get_code_again);
        textGetCode = findViewById(R.id.text_get_code);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ConfirmationHolder getConfirmVal() {
        return new ConfirmationHolder(getType(), getRawValue());
    }

    @Override
    public String getRawValue() {
        return editCode.getText().toString();
    }

    @Override
    public boolean isValid() {
        // A code counts as valid once it has at least one character. Its length and content are
        // not checked here.
        String code = getRawValue();
        if (code == null || code.isEmpty())
            return false;
        return true;
    }

    @Override
    public void setActions(Callback submitCallback, Callback onChangeCallback) {

        // Returning false does not consume the action, so the default editor behaviour still runs
        // after submit.
        editCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (submitCallback != null) {
                    submitCallback.action();
                }
            }
            return false;
        });
        // Each call adds another watcher, while the editor action listener is replaced. Calling
        // setActions twice makes every text change fire onChange twice.
        editCode.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (onChangeCallback != null) {
                    onChangeCallback.action();
                }
            }
        });
    }

    @Override
    public int getErrorMessage() {
        return R.string.error_incorrect_otp;
    }

    @Override
    public int getType() {
        return 1;
    }

    private void requestConfirmationCode(final View getCodeView) {
        progressBar.setVisibility(VISIBLE);
        getCodeView.setVisibility(INVISIBLE);
        // Clearing the field with the count watcher detached keeps that watcher from reacting to
        // the reset. The watcher added by setActions stays attached and still fires.
        resetTextWithoutListener();
        // Registration happens before the request, so an SMS that arrives quickly is not missed.
        // With a null requester nothing is registered.
        registerSmsCodeReceiver();
        final ErrorHandlerImpl errorHandler = new ErrorHandlerImpl(getContext());
        // On success textGetCode is hidden whichever view was tapped. On failure only the tapped
        // view is shown again.
        WebService.getGetOTPRequest(transRef)
                .subscribe(mainResponse -> {
                    progressBar.setVisibility(INVISIBLE);
                    textGetCode.setVisibility(INVISIBLE);
                    viewCode.setVisibility(VISIBLE);
                    textTitle.setText(confirmText);
                }, throwable -> {
                    errorHandler.handle(throwable);
                    progressBar.setVisibility(INVISIBLE);
                    getCodeView.setVisibility(VISIBLE);
                });
    }

    private void resetTextWithoutListener() {
        editCode.removeTextChangedListener(characterCountErrorWatcher);
        editCode.setText("");
        editCode.addTextChangedListener(characterCountErrorWatcher);
    }

    private void registerSmsCodeReceiver() {
        if (smsCodeReceiverRequester != null) {
            smsCodeReceiverRequester.registerSmsReceiver(this);
        }
    }

    @Override
    public void onReceiveCode(String code) {
        // Setting the text here runs the attached text watchers, so an SMS-filled code triggers
        // the change callback just like typed input.
        editCode.setText(code);
    }
}
