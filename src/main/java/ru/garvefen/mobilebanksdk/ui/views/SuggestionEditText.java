/*
 * Debounces text input. Every text change cancels the pending notification. When the text is, or
 * just was, at least minCharacterCount long, the change schedules NotifyRunnable to run after
 * duration milliseconds, and NotifyRunnable hands the current text to the listener. Only the last
 * change in a quick burst therefore reaches the listener.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

/**
 * EditText that notifies a listener after a pause in input, once the text is long enough
 */
public class SuggestionEditText extends CustomEditText {

    private int duration = 1000;

    private int minCharacterCount = 3;

    /**
     * Length before the latest change, so a deletion that drops below the minimum still notifies:
     * with minimum 3, "abc" to "ab" notifies but "ab" to "a" does not.
     */
    private int oldCharacterCount = 0;

    private NotifyRunnable notifyRunnable;

    private Handler notifyHandler;

    private TextInputListener textInputListener;

    public interface TextInputListener {
        void onInput(Editable text);
    }

    private class NotifyRunnable implements Runnable {

        /**
         * Reads the text when it fires, not the text from when it was posted.
         */
        public void run() {
            if (textInputListener != null) {
                textInputListener.onInput(getText());
            }
        }
    }

    public SuggestionEditText(Context context) {
        super(context);
        init();
    }

    public SuggestionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In layout preview no handler or watcher is installed, so the listener is never called.
        if (isInEditMode()) {
            return;
        }

        notifyHandler = new Handler();
        notifyRunnable = new NotifyRunnable();
        addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                notifyHandler.removeCallbacksAndMessages(null);

                if (oldCharacterCount >= minCharacterCount || s.length() >= minCharacterCount) {
                    notifyHandler.postDelayed(notifyRunnable, duration);
                }
                oldCharacterCount = s.length();
            }
        });
    }

    /**
     * The new minimum and delay take effect from the next text change; a notification already
     * scheduled keeps its old delay.
     */
    public void setTextInputListener(TextInputListener textInputListener, int minCharacterCount, int duration) {
        this.textInputListener = textInputListener;
        this.duration = duration;
        this.minCharacterCount = minCharacterCount;
    }

    public void setTextInputListener(TextInputListener textInputListener) {
        this.textInputListener = textInputListener;
    }

}
