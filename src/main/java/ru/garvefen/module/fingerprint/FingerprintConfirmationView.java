/*
 * Fingerprint confirmation widget. The user taps the icon and types their account password, the
 * server checks it, and then the user touches the sensor. On success the password field is filled
 * and becomes the confirmation value. The tap first checks for enrolled fingerprints and, if there
 * are none, offers the settings dialog instead. The FingerprintUiHelper and the Rx subscription
 * are shared between the dialog flow and onDetachedFromWindow, which stops and releases them when
 * the view leaves the window.
 */
package ru.garvefen.module.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.inputs.helpers.DialogHelper;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.SecureEditText;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmationHolder;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmator;

import rx.Subscription;

public class FingerprintConfirmationView extends LinearLayout implements OpConfirmator {
    private ErrorHandlerImpl errorHandler;
    private AppCompatImageView icon;
    private SecureEditText passInput;
    private TextView statusView;
    /**
     * Replaced for each listening dialog, and the previous one is stopped first in
     * buildFingerprintListenerDialog.
     */
    private FingerprintUiHelper fingerprintUiHelper;
    /**
     * Holds the pending password check so that it can be unsubscribed on detach.
     */
    private Subscription subscription;

    public FingerprintConfirmationView(Context context) {
        super(context);
        initView();
    }

    public FingerprintConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FingerprintConfirmationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FingerprintConfirmationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Shared by every constructor. It inflates the layout into this view and binds the children,
     * so the ids below must exist in the layout returned by getLayoutResId.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        icon = (AppCompatImageView) findViewById(R.id.fingerprint_icon);
        passInput = (SecureEditText) findViewById(R.id.password_edit_text);
        statusView = (TextView) findViewById(R.id.status_view);
        errorHandler = new ErrorHandlerImpl(getContext());
        icon.setOnClickListener(view -> onIconClick());
    }

    /**
     * Subclasses may override this to supply another layout with the same view ids.
     */
    protected int getLayoutResId() {
        return R.layout.view_fingerprint_confirmation;
    }

    @Override
    public ConfirmationHolder getConfirmVal() {
        return new ConfirmationHolder(getType(), getRawValue());
    }

    @Override
    public String getRawValue() {
        return passInput.getText().toString();
    }

    /**
     * Only non-empty input counts: "" is invalid, while any typed character is valid.
     */
    @Override
    public boolean isValid() {
        return getRawValue()!=null && !getRawValue().isEmpty();
    }

    @Override
    public void setActions(Callback onDoneCallback, Callback onChangeCallback) {
        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after the done callback.
        passInput.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                if (onDoneCallback != null) {
                    onDoneCallback.action();
                }
            }
            return false;
        });
        passInput.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (onChangeCallback != null) {
                    onChangeCallback.action();
                }
            }
        });
    }

    /**
     * Opens the sensor dialog and starts decoding with a new helper. pass comes from checkPassword
     * after the server accepts it.
     */
    private void buildFingerprintListenerDialog(final String pass) {
        // Stops any helper from an earlier dialog so that two listeners are not active at once.
        if (fingerprintUiHelper != null) {
            fingerprintUiHelper.stopListening();
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        @SuppressLint("InflateParams") View dialogContentView =
                LayoutInflater.from(getContext()).inflate(R.layout.fingerprint_dialog_content, null);

        dialogBuilder.setView(dialogContentView)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        fingerprintUiHelper = new FingerprintUiHelper(
                icon, statusView, new FingerprintUser.AuthenticatedCallback() {
            @Override
            public void onAuthenticated(String password) {
                dialog.dismiss();
                // When a password was supplied, the value from the helper is stored as the
                // encrypted password and fingerprint login is marked activated.
                if (pass != null) {
                    SharedFingerprintPreferencesHelper.setEncryptedPassword(password);
                    SharedFingerprintPreferencesHelper.setIsFingerprintActivated(true);
                }
                // The field gets the typed password when there is one, and otherwise the value
                // returned by the helper.
                passInput.setText(pass!=null?pass:password);
                statusView.setVisibility(VISIBLE);
                statusView.setText(R.string.fingerprint_success);
                fingerprintUiHelper.stopListening();
            }
        }, new FingerprintUser.ErrorCallback() {
            @Override
            public void onError(String error) {
                dialog.dismiss();
                statusView.setVisibility(VISIBLE);
                statusView.setText(R.string.fingerprint_not_recognized);
                fingerprintUiHelper.stopListening();
            }
        }, pass, pass==null);
        // Captured locally so that dismissing this dialog stops its own helper, even if
        // fingerprintUiHelper is later replaced by another dialog.
        final FingerprintUiHelper sessionHelper = fingerprintUiHelper;
        dialog.setOnDismissListener(dialogInterface -> sessionHelper.stopListening());
        fingerprintUiHelper.startListeningDecode();
    }

    /**
     * The entered password goes to checkPassword, and cancelling does nothing.
     */
    protected void showEnterPasswordDialog() {
        DialogHelper.showPasswordDialog(getContext(),
                getContext().getString(R.string.fingerprint_enter_password),
                getContext().getString(R.string.enter_password_popup_desc),
                false,
                new Action<String>() {
                    @Override
                    public void action(String argument) {
                        checkPassword(argument);
                    }
                },
                () -> { /* ignored */ });
    }

    protected void checkPassword(final String password) {
        // Only a successful result moves on to the sensor dialog. A failed result or an error goes
        // to the error handler, and a null result is ignored.
        subscription = WebService.getPasswordCheckRequest(password)
                .subscribe(loginResult -> {
                    if (loginResult != null) {
                        if (loginResult.isSuccess()) {
                            buildFingerprintListenerDialog(password);
                        } else {
                            errorHandler.handle(loginResult);
                        }
                    }
                }, throwable -> {
                    errorHandler.handle(throwable);
                });
    }

    @Override
    public int getErrorMessage() {
        return R.string.fingerprint_not_recognized;
    }

    /**
     * With no enrolled fingerprints, which includes devices below API 23 or without a manager, the
     * user is sent towards settings instead of being asked for the password.
     */
    protected void onIconClick() {
        FingerprintManagerCompatible fingerprintManager = FingerprintManagerCompatible
                .from(BaseBankApplication.getContext());
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            FingerPrintDialogHelper.showAddFingerprintsDialog(getContext());
        } else {
            showEnterPasswordDialog();
        }
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the sensor listener and cancels the server check so that their callbacks do not
        // update a detached view.
        if (fingerprintUiHelper != null) {
            fingerprintUiHelper.stopListening();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
}
