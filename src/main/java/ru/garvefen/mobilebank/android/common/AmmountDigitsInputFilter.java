/*
 * Rejects an edit to an amount field when the resulting text is non-empty and does not match
 * getPattern. It does this by splicing the edit into dest; returning "" drops the typed input, and
 * returning null keeps it.
 */
package ru.garvefen.mobilebank.android.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class AmmountDigitsInputFilter implements InputFilter {

    private EditText ed;
    private int digitsBeforeZero = 15;
    private int digitsAfterZero = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String tmp = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());

        if (tmp.length() > 0 && !Pattern.matches(getPattern(), tmp)) {
            return "";
        }

        return null;
    }

    private String getPattern() {
        // The pattern takes digits, then optionally a lone dot or a dot with one or two digits.
        // For example, "12." and "12.34" match, while ".5" and "12.345" do not.
        return "[0-9]+([.]{1}||[.]{1}[0-9]{1,2})?";
    }

}
