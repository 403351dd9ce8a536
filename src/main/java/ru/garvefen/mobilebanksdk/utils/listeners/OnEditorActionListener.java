/*
 * Editor-action listener that calls onAction only when the action id matches the one given to the
 * constructor and a key-up event is present. Calls with a null KeyEvent, which IME action buttons
 * can send, are ignored and reported as unhandled.
 */
package ru.garvefen.mobilebanksdk.utils.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

public abstract class OnEditorActionListener implements TextView.OnEditorActionListener {

    private int actionId;

    public OnEditorActionListener(int actionId) {
        this.actionId = actionId;
    }

    public abstract void onAction();

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (this.actionId == actionId && event != null && event.getAction() == KeyEvent.ACTION_UP) {
            onAction();
            handled = true;
        }
        return handled;
    }
}
