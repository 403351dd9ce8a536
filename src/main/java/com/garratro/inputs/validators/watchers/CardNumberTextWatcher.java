/*
 * Keeps a card number split into blocks of four digits with single spaces as the user types, and
 * lets backspace after a separator delete the space and the digit before it in one step.
 */
package com.garratro.inputs.validators.watchers;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

public class CardNumberTextWatcher extends AfterTextChangedTextWatcher {

    private static final char SPACE = ' ';

    public CardNumberTextWatcher(EditText editText) {
        // On backspace right after a space, the space and the digit before it are removed
        // together and the key event is consumed. Otherwise returning false lets it continue.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                int lengthBefore = editText.length();
                deleteSpaceWhenSelect(editText.getText(), editText.getSelectionStart(), editText.getSelectionEnd());
                return editText.length() != lengthBefore;
            }
            return false;
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        transformText(s);
    }

    /**
     * Two passes over the text. The first deletes every space except those at index 4, 9, 14 and
     * so on that have something after them. The second inserts a space wherever such an index
     * holds a digit. For example, "1234 56789" keeps its space at index 4, then gets one before
     * the '9' at index 9, giving "1234 5678 9".
     */
    void transformText(Editable s) {
        int i = 0;
        while (i < s.length()) {
            if (SPACE == s.charAt(i)) {
                if ((i + 1) % 5 == 0 && i + 1 != s.length()) {
                    i++;
                } else {
                    s.delete(i, i + 1);
                }
            } else {
                i++;
            }
        }
        for (int j = 4; j < s.length(); j += 5) {
            if ("0123456789".indexOf(s.charAt(j)) >= 0) {
                s.insert(j, " ");
            }
        }
    }

    void deleteSpaceWhenSelect(final Editable text, final int start, final int end) {
        // Acts only for a collapsed caret just after a space, and removes the space and the
        // character before it.
        if (end == start && end != 0 && text.charAt(end - 1) == ' ') {
            text.delete(end - 2, end);
        }
    }
}
