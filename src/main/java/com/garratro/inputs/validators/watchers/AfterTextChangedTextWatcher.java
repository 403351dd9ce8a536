package com.garratro.inputs.validators.watchers;

import android.text.TextWatcher;

/**
 * A {@link TextWatcher} whose subclasses only need afterTextChanged; the other two callbacks do
 * nothing.
 */
public abstract class AfterTextChangedTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
