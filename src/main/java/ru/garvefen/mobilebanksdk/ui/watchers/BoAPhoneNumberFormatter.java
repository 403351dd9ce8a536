/*
 * Formats phone input toward the "+XXX XX XXX XX XX" layout. afterTextChanged prefixes '+' to a
 * lone first character and inserts spaces at the template's space positions. It then trims extra
 * digits and locks the length once the digit limit is reached. The constructor also hooks a key
 * listener on the EditText, which replaces any listener set before.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Form a phone to +XXX XX XXX XX XX
 */
class BoAPhoneNumberFormatter implements TextWatcher {
    private static final char plus = '+';
    private static final char space = ' ';

    private String template = "+XXX XX XXX XX XX";
    /**
     * Digit limit used when no positive maxLength was given.
     */
    private int BOA_PHONE_LENGTH = 12;
    private boolean isEdit = false;
    private int maxLength = -1;

    BoAPhoneNumberFormatter(EditText editText) {
        init(editText);
    }

    BoAPhoneNumberFormatter(EditText editText, int maxLength) {
        this.maxLength = maxLength;
        init(editText);
    }

    private void init(EditText editText) {
        editText.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == 67 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                int cursorStart = editText.getSelectionStart();
                int cursorEnd = editText.getSelectionEnd();
                //delete ' ' together with the char before it
                if (cursorEnd == cursorStart && cursorEnd != 0 && editText.getText().charAt(cursorEnd - 1) == ' ') {
                    editText.getText().delete(cursorEnd - 2, cursorEnd);
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

        if (isEdit) return;
        if (editable.length() == 1 && editable.charAt(0) != plus) {
            editable.insert(0, "+");
        }
        for (int i = 0; i < editable.length() && i < template.length(); i++) {
            char current = editable.charAt(i);
            char templateChar = template.charAt(i);
            // Example: "+3751" has '1' at index 4, where the template has a space, so it becomes
            // "+375 1" and the scan jumps ahead past the inserted space.
            if (templateChar == space && "0123456789".indexOf(current) >= 0) {
                editable.insert(i, " ");
                i = i + 2;
            }
        }

        boolean isFiltered = false;
        if (maxLength > 0) {
            if (editable.length() > maxLength) {
                isFiltered = isNeedFilter(editable, maxLength);
            } else {
                editable.setFilters(new InputFilter[0]);
            }
        } else if (editable.length() > BOA_PHONE_LENGTH) {
            isFiltered = isNeedFilter(editable, BOA_PHONE_LENGTH);
        } else {
            editable.setFilters(new InputFilter[0]);
        }
        if (isFiltered) {
            editable.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editable.length())});
        }
    }

    private boolean isNeedFilter(Editable editable, int maxAvailablePhone) {
        boolean isFiltered;

        int allowedChars = 0;
        int phoneDigits = 0;

        // allowedChars ends after the last character seen while the digit count equals the limit,
        // so trailing separators stay and everything from the next digit on is cut.
        for (int i = 0; i < editable.length(); i++) {
            char chat = editable.charAt(i);
            if (chat >= '0' && chat <= '9') {
                phoneDigits++;
            }
            if (phoneDigits == maxAvailablePhone) {
                allowedChars = i + 1;
            }
        }
        // Example with limit 12: "+375 29 123 45 67" has exactly 12 digits, so nothing is cut, but
        // true is returned and the caller locks the length at 17.
        if (allowedChars > 0) {
            isEdit = true;
            editable.replace(allowedChars, editable.length(), "");
            isFiltered = true;
            isEdit = false;
        } else {
            isFiltered = false;
        }
        return isFiltered;
    }
}
