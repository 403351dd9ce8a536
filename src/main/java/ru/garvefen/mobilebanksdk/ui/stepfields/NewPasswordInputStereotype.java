/*
 * Builds a new-password field from two text inputs, a password and its confirmation, and keeps
 * their error labels current as the user types. Each edit to the first input rechecks emptiness
 * (for a required field) and the match. Each edit to the second input rechecks only the match.
 * Both then notify the change listener. getValue, isValidValue and isEmptyValue read the two
 * inputs directly on every call, so they reflect the current text rather than any stored state.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;

public class NewPasswordInputStereotype extends BasicInputStereotype {

    private CustomEditText editPassword;
    private TextInputLayout inputPassword;
    private CustomEditText editPasswordConfirm;
    private TextInputLayout inputPasswordConfirm;
    private StringStepField stepField;

    /**
     * Error texts are loaded once from resources; comparePasswords also compares against
     * errorPasswordsNotMatche so it does not reset an identical error.
     */
    private final String errorEmptyPassword;
    private final String errorPasswordsNotMatche;

    public NewPasswordInputStereotype(Context context, StringStepField stepField) {
        super(context, stepField);
        this.stepField = stepField;

        setContentView(R.layout.view_field_input_new_password);
        inputPassword = (TextInputLayout) view.findViewById(R.id.input_password);
        editPassword = (CustomEditText) view.findViewById(R.id.edit_password);
        inputPasswordConfirm = (TextInputLayout) view.findViewById(R.id.input_password_confirm);
        editPasswordConfirm = (CustomEditText) view.findViewById(R.id.edit_password_confirm);
        errorEmptyPassword = context.getString(R.string.field_must_not_be_empty);
        errorPasswordsNotMatche = context.getString(R.string.error_req_pass);

        editPassword.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                checkPasswordEmpty(editable);
                comparePasswords();

                if (onValueChangeListener != null) {
                    onValueChangeListener.onChange(NewPasswordInputStereotype.this);
                }
            }
        });
        editPasswordConfirm.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                comparePasswords();

                if (onValueChangeListener != null) {
                    onValueChangeListener.onChange(NewPasswordInputStereotype.this);
                }
            }
        });

        // The watchers are attached above, so these setText calls run the checks too: with default
        // "x", the first call compares "x" with "" and sets the mismatch error, and the second
        // makes them equal and clears it.
        editPassword.setText(stepField.defaultValue);
        editPasswordConfirm.setText(stepField.defaultValue);
        editPassword.setHint(stepField.placeholder);
    }

    private void checkPasswordEmpty(Editable editable) {
        // Only the first input is checked for emptiness, and only for a required field; an
        // optional empty password clears any earlier error.
        if (stepField.required && editable.length() <= 0) {
            TextInputLayoutHelper.setError(inputPassword, errorEmptyPassword);
        } else {
            if (inputPassword.getError() != null && inputPassword.getError().length() > 0) {
                TextInputLayoutHelper.setError(inputPassword, "");
            }
        }
    }

    private void comparePasswords() {
        // An error is cleared or set only when it would change: typing "ab" against "abc" sets the
        // mismatch text once, and further mismatching keystrokes leave it untouched.
        if (editPassword.getText().toString().equals(editPasswordConfirm.getText().toString())) {
            if (inputPasswordConfirm.getError() != null && inputPasswordConfirm.getError().length() > 0) {
                TextInputLayoutHelper.setError(inputPasswordConfirm, "");
            }
        } else {
            if (inputPasswordConfirm.getError() == null ||
                    !errorPasswordsNotMatche.equals(inputPasswordConfirm.getError().toString())) {
                TextInputLayoutHelper.setError(inputPasswordConfirm, errorPasswordsNotMatche);
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        // An optional field with an empty or mismatching pair yields null. Otherwise the
        // confirmation text is returned, and for a required field this happens even when the pair
        // is invalid, a case that isValidValue reports.
        if (!stepField.required && !isValidPassword()) {
            return null;
        } else {
            return editPasswordConfirm.getText().toString();
        }
    }

    @Override
    public boolean isValidValue() {
        return !stepField.required || isValidPassword();
    }

    @Override
    public boolean isEmptyValue() {
        // The field is empty only when both inputs are empty; text in just one counts as
        // non-empty.
        return editPassword.getText().length() <= 0 && editPasswordConfirm.getText().length() <= 0;
    }

    private boolean isValidPassword() {
        return editPassword.getText().length() > 0 &&
                editPassword.getText().toString().equals(editPasswordConfirm.getText().toString());
    }

}
