/*
 * Adapts TextWatcher to an Action<Editable> that runs with the Editable after every change; the
 * other two callbacks do nothing.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.garratro.android.pdk.presenter.interfaces.Action;

import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

public class ContinueButtonTextWatcher implements TextWatcher
{
    private final Action<Editable> action;

    public ContinueButtonTextWatcher(final ContinueButton continueButton) {
        // The default action enables the button while the text is non-empty and disables it when
        // cleared, so each watcher reflects only the field it is attached to.
        this.action = new Action<Editable>() {
            @Override
            public void action(Editable str) {
                continueButton.setButtonState(str.length() > 0 ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
            }
        };
    }

    public ContinueButtonTextWatcher(Action<Editable> action)
    {
        this.action = action;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        action.action(editable);
    }
}
