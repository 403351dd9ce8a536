/*
 * Shows a mismatch error on the confirmation layout. After each change, the edited text is
 * compared with the text of the first layout's EditText; the error is cleared with an empty string
 * on a match and set to the error_req_pass string otherwise.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;

public class PasswordEqualsWatcher implements TextWatcher {

    private String errorText;
    private TextInputLayout textInputLayoutPass;
    private TextInputLayout textInputLayoutConfirm;

    public PasswordEqualsWatcher(TextInputLayout textInputLayoutPass, TextInputLayout textInputLayoutConfirm) {
        this.textInputLayoutPass = textInputLayoutPass;
        this.textInputLayoutConfirm = textInputLayoutConfirm;
        errorText = BaseBankApplication.getContext().getString(R.string.error_req_pass);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edited text is treated as the confirmation, so this watcher gives a real check only
        // on the confirmation field; edits to the first field alone do not trigger a re-check.
        String testPass = s.toString();
        EditText edit = textInputLayoutPass.getEditText();
        if(edit != null){
            String originPass = edit.getText().toString();
            TextInputLayoutHelper.setError(textInputLayoutConfirm, testPass.equals(originPass) ? "" : errorText);
        }
    }
}
