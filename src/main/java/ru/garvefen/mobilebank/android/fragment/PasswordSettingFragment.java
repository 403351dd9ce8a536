/*
 * Form for changing the user's password, with fields for the current password, the new one and a
 * confirmation. The new and confirmation fields are validated when their focus changes, and
 * validation runs again when the button is pressed. The change request is sent only when all three
 * fields are filled and the new password matches the confirmation. On success the screen is
 * popped, a message is shown, and every module registered as a UserEnterListener receives the new
 * password.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.inputs.views.input.EditTextPasswordConfigurator;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.functions.Action1;

public class PasswordSettingFragment extends CommonMBFragment {
    /**
     * These four views are bound in onCreateView and used by the listeners set up in
     * onViewCreated.
     */
    EditText currentPassView;
    EditText newPassView;
    EditText confirmPassView;
    Button confirmButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.password_setting_layout, null);
        currentPassView = (EditText) view.findViewById(R.id.current_password);
        newPassView = (EditText) view.findViewById(R.id.new_password);
        confirmPassView = (EditText) view.findViewById(R.id.confirm_password);
        confirmButton = (Button) view.findViewById(R.id.confirm_button);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached only after onCreateView has bound the button.
        addListener();
        // One configurator is applied to all three password fields.
        EditTextPasswordConfigurator configurator = new EditTextPasswordConfigurator();

        configurator.configure(currentPassView);
        configurator.configure(newPassView);
        configurator.configure(confirmPassView);

        currentPassView.setOnFocusChangeListener((v, hasFocus) -> {

        });

        // Validation runs both when the field gains focus and when it loses it.
        newPassView.setOnFocusChangeListener((v, hasFocus) -> verifyPaswords());

        confirmPassView.setOnFocusChangeListener((v, hasFocus) -> verifyPaswords());
    }

    private boolean checkViews() {
        return verifyPaswords();
    }

    /**
     * Checks the current, new and confirmation fields in that order and stops at the first empty
     * one, so only one error shows at a time. It returns true only when all three are filled and
     * the new password equals the confirmation. For example, current "a", new "b" and confirmation
     * "c" put the mismatch error on the confirmation field and return false.
     */
    private boolean verifyPaswords() {
        String current = currentPassView.getText().toString();
        String newPass = newPassView.getText().toString();
        String confirmPass = confirmPassView.getText().toString();

        if (current.isEmpty()) {
            currentPassView.setError(getString(R.string.field_must_not_be_empty));
            return false;
        }
        if (newPass.isEmpty()) {
            newPassView.setError(getString(R.string.field_must_not_be_empty));
            return false;
        }
        if (confirmPass.isEmpty()) {
            confirmPassView.setError(getString(R.string.field_must_not_be_empty));
            return false;
        }
        boolean isEquals = newPass.equals(confirmPass);
        if (!isEquals) {
            confirmPassView.setError(getString(R.string.error_req_pass));
        }
        return isEquals;
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before the default back handling runs.
        hideSoftKeyboard();
        return super.onBackPressed();
    }

    private void addListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // On invalid input, validation has already set the field error and no request is
                // sent.
                if (!checkViews()) {
                    return;
                }
                hideSoftKeyboard();
                // Read when the button is clicked and captured as finals for the response
                // callback.
                final String currentPass = currentPassView.getText().toString();
                final String newPass = newPassView.getText().toString();

                WebService.getPasswordChangeRequest(currentPass, newPass).subscribe(
                        new Action1<MainResponse>() {
                            @Override
                            public void call(MainResponse response) {
                                // A null activity means the fragment was detached while the
                                // request was running, so the UI work is skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (response.isSuccess()) {
                                    getFragmentManager().popBackStack();
                                    showInfoMessage(R.string.password_changed);
                                    // Each module that listens for user entry is given the new
                                    // password once the server accepts it.
                                    for (UserEnterListener module : ModulesManager.getModules(UserEnterListener.class)) {
                                        module.onUserChangePassword(newPass);
                                    }
                                } else {
                                    errorHandler.handle(response);
                                }
                            }
                        },

                        WebService.createErrorHandleAction(errorHandler));
            }
        });
    }
}
