/*
 * Keeps the amount field's error state current by calling TextInputLayoutHelper.setError with the
 * AMOUNT input type after every text change, and again whenever the inner EditText loses focus.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;

public class AmountErrorWatcher extends AfterTextChangedTextWatcher {

    private final TextInputLayout mTextInputLayout;

    public AmountErrorWatcher(TextInputLayout textInputLayout) {
        mTextInputLayout = textInputLayout;
        init();
    }

    private void init() {
        if (mTextInputLayout.getEditText() != null) {
            // This replaces any focus listener already set on the EditText; if the layout has no
            // EditText, only the text-change path validates.
            mTextInputLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    TextInputLayoutHelper.setError(mTextInputLayout, TextInputLayoutHelper.InputType.AMOUNT);
                }
            });
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        TextInputLayoutHelper.setError(mTextInputLayout, TextInputLayoutHelper.InputType.AMOUNT);
    }
}
