/*
 * Validates an eight-digit code. prepare sets the field length and numeric keypad, and validate
 * reports a wrong length and any non-digit together, with no zero or checksum rule.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.garratro.inputs.validators.BaseTextLengthValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;

/**
 * Required characters limit 8
 * Allowed symbols: digits
 */

public class CustomCodeValidator extends BaseTextLengthValidator {

    public static final int CUSTOM_CODE_LENGTH = 8;
    private final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");

    @Override
    public void prepare(EditText editText) {
        addLengthValidator(CUSTOM_CODE_LENGTH, editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        // Null or empty input returns null; a list is returned for anything else.
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (value.length() != CUSTOM_CODE_LENGTH) {
            errors.add(String.format(context.getString(R.string.error_field_length), CUSTOM_CODE_LENGTH));
        }
        // \d* with matches() demands that every character be a digit. Length is checked separately
        // above, so 12345678 passes both checks and 1234a yields two errors.
        if (!ONLY_DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_only_digits));
        }
        return errors;
    }
}
