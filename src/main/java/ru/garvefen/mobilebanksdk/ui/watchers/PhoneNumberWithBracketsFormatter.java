/*
 * Reformats the whole phone text after every change: format drops every non-digit and refills the
 * template, and the result replaces the text only when it differs. That replace calls
 * afterTextChanged again, and the isEdit flag turns the nested call into a no-op.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forms a phone to +X (XXX) XXX-XX-XX; digits past the template follow at the end.
 */
class PhoneNumberWithBracketsFormatter implements TextWatcher {
    private static final String TEMPLATE = "+X (XXX) XXX-XX-XX";

    private boolean isEdit = false;
    /**
     * -1, like any value of zero or less, turns the cut off.
     */
    private int maxLength = -1;

    PhoneNumberWithBracketsFormatter() {
    }

    /**
     * maxLength counts the chars of the formatted text, separators included.
     */
    PhoneNumberWithBracketsFormatter(int maxLength) {
        this.maxLength = maxLength;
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
        String formatted = format(editable.toString());
        // The cut comes after formatting, so separators count toward the limit. With 18, the
        // template's own length, "+7 (900) 123-45-678" loses its last digit.
        if (maxLength > 0 && formatted.length() > maxLength) {
            formatted = formatted.substring(0, maxLength);
        }
        if (!formatted.contentEquals(editable)) {
            isEdit = true;
            editable.replace(0, editable.length(), formatted);
            isEdit = false;
        }
    }

    /**
     * "79001234567" gives "+7 (900) 123-45-67"; "7900" gives "+7 (900". Empty input stays empty.
     */
    static String format(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder result = new StringBuilder();
        int digit = 0;
        // The loop stops when the digits run out, so trailing separators are never added. Digits
        // beyond the eleven X slots are appended plain: "790012345678" gives "+7 (900)
        // 123-45-678".
        for (int i = 0; i < TEMPLATE.length() && digit < digits.length(); i++) {
            char templateChar = TEMPLATE.charAt(i);
            if (templateChar == 'X') {
                result.append(digits.charAt(digit++));
            } else {
                result.append(templateChar);
            }
        }
        result.append(digits.substring(digit));
        return result.toString();
    }
}
