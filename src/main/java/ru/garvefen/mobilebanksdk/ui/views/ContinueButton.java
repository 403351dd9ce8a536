package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ru.garvefen.mobilebanksdk.R;

/**
 * The button that sends a form. Its state: 0 not ready (disabled), 1 ready, 2 busy while the
 * request runs (disabled, with a "please wait" text; the label comes back when the state changes).
 */
public class ContinueButton extends AppCompatButton {
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_PROGRESS = 2;

    private int state = STATE_ENABLED;
    private CharSequence label;

    public ContinueButton(Context context) {
        super(context);
    }

    public ContinueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContinueButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return state;
    }

    public void setButtonState(int buttonState) {
        if (buttonState == STATE_PROGRESS && state != STATE_PROGRESS) {
            label = getText();
            setText(R.string.continue_button_progress);
        } else if (buttonState != STATE_PROGRESS && state == STATE_PROGRESS) {
            setText(label);
        }
        state = buttonState;
        setEnabled(buttonState == STATE_ENABLED);
    }

    /**
     * While busy the label is kept and shown once the request ends.
     */
    public void setLabel(String text) {
        if (state == STATE_PROGRESS) {
            label = text;
        } else {
            setText(text);
        }
    }
}
