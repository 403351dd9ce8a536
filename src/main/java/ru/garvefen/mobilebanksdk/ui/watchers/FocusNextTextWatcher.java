/*
 * Moves focus to a given view once the watched text reaches maxLength characters, and when that
 * view is an EditText places its cursor at the end of its text.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

public class FocusNextTextWatcher extends AfterTextChangedTextWatcher {


    private View nextFocusableView;
    private int maxLength;

    public FocusNextTextWatcher(View nextFocusableView, int maxLength) {
        this.nextFocusableView = nextFocusableView;
        this.maxLength = maxLength;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because the test is >=, any change that leaves the length at or above maxLength moves
        // focus again.
        if (s.length() >= maxLength) {
            nextFocusableView.requestFocus();
            if (nextFocusableView instanceof EditText) {
                EditText editText = (EditText) nextFocusableView;
                editText.setSelection(editText.getText().length());
            }
        }
    }

}
