/*
 * Validates a UIN of 20 or 25 digits. The field limit is set to the longer length, and validate
 * first rejects an all-zero value on its own, then reports length and non-digit errors together.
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
 * Required characters limit 20 or 25
 * Allowed symbols: digits
 * Must not contain all zeros
 */

public class UINValidator extends BaseTextLengthValidator {

    public static final int UIN_LENGTH1 = 20;
    public static final int UIN_LENGTH2 = 25;
    private static final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");
    /**
     * With matches(), any run of one or more zeros matches, whatever its length.
     */
    private static final Pattern ONLY_ZEROS_PATTERN = Pattern.compile("(0+)");

    @Override
    public void prepare(EditText editText) {
        addLengthValidator(UIN_LENGTH2, editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (ONLY_ZEROS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_field_all_zeros));
            // Returning early means 000 gets only the all-zeros error and no length error.
            return errors;
        }
        if (value.length() != UIN_LENGTH1 && value.length() != UIN_LENGTH2) {
            errors.add(String.format(context.getString(R.string.error_field_length_2), UIN_LENGTH1, UIN_LENGTH2));
        }
        // A three-character value like 12a gets both the length error and the digit error.
        if (!ONLY_DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_only_digits));
        }

        return errors;
    }
}
