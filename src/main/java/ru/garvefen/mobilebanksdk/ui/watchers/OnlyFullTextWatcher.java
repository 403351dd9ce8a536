/*
 * Sets the button state to 1 when every PIN field holds exactly its maximum number of characters,
 * and to 0 as soon as one does not. The Editable is ignored, so one instance can watch all fields;
 * with no fields the state is 1.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.inputs.views.input.PinEntryEditText;

import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

public class OnlyFullTextWatcher extends AfterTextChangedTextWatcher {

    ContinueButton button;
    PinEntryEditText[] fields;

    public OnlyFullTextWatcher(ContinueButton button, PinEntryEditText... fields) {
        this.button = button;
        this.fields = fields;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int state = 1;
        for (PinEntryEditText field : fields) {
            if (field.length() != field.getMaxLength()) {
                state = 0;
                break;
            }
        }

        button.setButtonState(state);
    }

}
