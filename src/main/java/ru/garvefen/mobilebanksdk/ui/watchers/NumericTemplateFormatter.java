/*
 * Formats numeric input to a template. reformat pours the typed digits into the template's
 * placeholder positions and notes where the cursor belongs. afterTextChanged writes the result
 * back with isSelfChange set, then installs filters that protect the template's leading prefix and
 * cap the length. templatePos and rememberedPos hold the state for one reformat pass.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;

import com.garratro.inputs.validators.MaskFormatterHelper;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

public class NumericTemplateFormatter extends AfterTextChangedTextWatcher {
    private static final char CHAR_SPACER = ' ';
    private static final char CHAR_PHONE_STARTER = '+';

    protected String template = null;
    private InputFilter[] filterList;
    private int templatePrefixLen;
    private boolean isSelfChange = false;
    private int rememberedPos;
    private int templateLen;
    private int templatePos;

    /**
     * @param template шаблон, в котором места для цифр заданы плейсхолдерами
     */
    public NumericTemplateFormatter(String template) {
        if (TextUtils.isEmpty(template)) return;
        this.template = template;
        init();
    }

    private void init() {
        templateLen = this.template.length();
        // The prefix first runs up to the first digit placeholder, then shrinks back until it ends
        // just after a digit, '+' or space; for "+7 (ddd)", with d as the placeholder, it becomes
        // "+7 ", three characters.
        for (templatePrefixLen = 0; templatePrefixLen < templateLen; templatePrefixLen++) {
            char c = this.template.charAt(templatePrefixLen);
            if (MaskFormatterHelper.isDigitPlaceholder(c)) {
                break;
            }
        }
        for (; templatePrefixLen > 0; templatePrefixLen--) {
            char c = this.template.charAt(templatePrefixLen - 1);
            if (isValidForPrefix(c)) {
                break;
            }
        }
        // the prefix of the template can't be edited by the user
        filterList = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning the replaced range of dest cancels any user edit that starts inside
                // the prefix; rewrites made by this watcher pass because isSelfChange is set.
                if (isSelfChange || dstart >= templatePrefixLen) return null;
                return dest.subSequence(dstart, dend);
            }
        }, new InputFilter.LengthFilter(templateLen)};
    }

    @Override
    public synchronized void afterTextChanged(Editable text) {
        if (isSelfChange || TextUtils.isEmpty(template)) return;

        int initCursorPos = Selection.getSelectionEnd(text);
        String formatStr = reformat(text, initCursorPos);

        isSelfChange = true;
        text.replace(0, text.length(), formatStr, 0, formatStr.length());
        if (formatStr.equals(text.toString())) {
            Selection.setSelection(text, rememberedPos);
        }

        if (text.getFilters() != filterList) {
            text.setFilters(filterList);
        }

        isSelfChange = false;
    }


    /**
     * @return Строка сформированная по шаблону
     */
    protected String reformat(CharSequence s, int pos) {
        StringBuilder result = new StringBuilder();
        templatePos = 0;
        rememberedPos = 0;
        int prevPos = pos - 1;

        char cPrev = 0;
        boolean digitalFlag = false;
        boolean isPrefix = true;
        for (int i = 0; i < s.length(); i++) {
            if (templatePos >= templateLen) break;

            char c = s.charAt(i);
            // Leading characters that match the template at the same index are treated as prefix
            // and skipped, since appendDigit re-emits the template's literals; collecting digits
            // starts at the first mismatch.
            if (isPrefix && i < templateLen) {
                char t = template.charAt(i);
                if (t != c) {
                    isPrefix = false;
                }
            }

            // Each digit is held in cPrev and written only when the next digit arrives, so a flag
            // raised at the index before the cursor marks the last digit at or before it.
            if (!isPrefix && Character.isDigit(c)) {
                if (cPrev != 0) {
                    appendDigit(result, cPrev, digitalFlag);
                    digitalFlag = false;
                }
                cPrev = c;
            }
            if (i == prevPos) {
                digitalFlag = true;
            }
        }
        // append last
        if (cPrev != 0 && templatePos < templateLen) {
            appendDigit(result, cPrev, digitalFlag);
        }

        // With no digits, the text is reset to the prefix alone and the cursor is placed after it.
        if (result.length() == 0) {
            result.append(template, 0, templatePrefixLen);
            rememberedPos = result.length();
        }
        return result.toString();
    }

    private void appendDigit(StringBuilder result, char digit, boolean setFlag) {
        // Copies template literals up to and including the next placeholder, which receives the
        // digit; once the template is full, the digit is dropped.
        while (templatePos < templateLen) {
            final char t = template.charAt(templatePos++);
            if (MaskFormatterHelper.isDigitPlaceholder(t)) {
                result.append(digit);
                break;
            } else {
                result.append(t);
            }
        }
        if (setFlag) rememberedPos = result.length();
    }

    /**
     * Counts digit positions, fixed digits and placeholders alike; "+7 (ddd)", with d as the
     * placeholder, gives 4.
     */
    public static int getNormalizedTemplateLength(String template) {
        int count = 0;
        int length = template.length();
        for (int i = 0; i < length; i++) {
            char c = template.charAt(i);
            if (Character.isDigit(c) || MaskFormatterHelper.isDigitPlaceholder(c)) {
                count ++;
            }
        }
        return count;
    }

    private static boolean isDigitOrStarter(char c) {
        return Character.isDigit(c) || c == CHAR_PHONE_STARTER;
    }

    private static boolean isValidForPrefix(char c) {
        return isDigitOrStarter(c) || c == CHAR_SPACER;
    }
}
