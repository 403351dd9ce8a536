/*
 * Validates a 20-digit KBK and is the base for CustomKBKValidator and TaxKBKValidator, which call
 * validate and then add a prefix rule. Length, digit-only and all-zero errors are collected
 * together rather than stopping at the first.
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
 * Required characters limit 20
 * Allowed symbols: digits
 * Must not contain all zeros
 */

public class KBKValidator extends BaseTextLengthValidator {

    public static final int KBK_LENGTH = 20;

    private final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");
    /**
     * Matches 20 or more zeros only, so 19 zeros gives just a length error and 20 zeros gives just
     * the all-zeros error.
     */
    private final Pattern ONLY_ZEROS_PATTERN = Pattern.compile("0{20,}");

    @Override
    public void prepare(EditText editText) {
        addLengthValidator(KBK_LENGTH, editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        // Null or empty input returns null instead of a list.
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (value.length() != KBK_LENGTH) {
            errors.add(String.format(context.getString(R.string.error_field_length), KBK_LENGTH));
        }
        if (!ONLY_DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_only_digits));
        }
        if (ONLY_ZEROS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_field_all_zeros));
        }
        return errors;
    }
}
