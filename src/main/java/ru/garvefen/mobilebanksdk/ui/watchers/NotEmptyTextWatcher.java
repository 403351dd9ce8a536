/*
 * Enables the continue button only when every listed field has text. The edited Editable itself is
 * ignored, so one instance can watch all the fields and each change re-checks them all. With no
 * fields the button is enabled.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.widget.EditText;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

public class NotEmptyTextWatcher extends AfterTextChangedTextWatcher {


    EditText[] fields;
    ContinueButton button;

    public NotEmptyTextWatcher(ContinueButton button, EditText... fields) {
        this.button = button;
        this.fields = fields;
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (EditText field : fields) {
            if (field.length() <= 0) {
                button.setButtonState(ContinueButton.STATE_DISABLED);
                return;
            }
        }

        button.setButtonState(ContinueButton.STATE_ENABLED);
    }
}
