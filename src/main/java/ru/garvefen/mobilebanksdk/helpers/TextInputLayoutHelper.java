package ru.garvefen.mobilebanksdk.helpers;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

import ru.garvefen.mobilebanksdk.R;

/**
 * Shows or clears the error of a TextInputLayout.
 */
public class TextInputLayoutHelper {

    public enum InputType {
        AMOUNT
    }

    /**
     * A null or empty error clears the error; any other text (even " ") marks the field as wrong.
     */
    public static void setError(TextInputLayout layout, String error) {
        if (error == null || error.isEmpty()) {
            layout.setError(null);
            layout.setErrorEnabled(false);
        } else {
            layout.setErrorEnabled(true);
            layout.setError(error);
        }
    }

    /**
     * Checks the field's text as the given kind of value. AMOUNT: a number above zero; spaces
     * (group separators) are left out and a decimal comma counts as a point.
     */
    public static void setError(TextInputLayout layout, InputType type) {
        String text = getText(layout).replace(" ", "").replace("\u00a0", "").replace(',', '.');
        boolean valid;
        try {
            valid = new BigDecimal(text).signum() > 0;
        } catch (NumberFormatException e) {
            valid = false;
        }
        setError(layout, valid ? null : layout.getContext().getString(R.string.text_input_error_amount));
    }

    /**
     * Checks the length of the field's text without spaces. An empty field is always an error;
     * a bound of 0 means no bound.
     */
    public static void setError(TextInputLayout layout, int minLen, int maxLen) {
        int length = getText(layout).replace(" ", "").length();
        String error = null;
        if (length == 0) {
            error = layout.getContext().getString(R.string.text_input_error_required);
        } else if (minLen > 0 && length < minLen) {
            error = layout.getContext().getString(R.string.text_input_error_min_length, minLen);
        } else if (maxLen > 0 && length > maxLen) {
            error = layout.getContext().getString(R.string.text_input_error_max_length, maxLen);
        }
        setError(layout, error);
    }

    private static String getText(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        return editText != null ? editText.getText().toString() : "";
    }
}
