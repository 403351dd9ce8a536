/*
 * Validates an OKTMO code whose allowed lengths depend on the bank flavor. Under BankFlavor.SGB
 * only 8 digits pass and the field limit is 8; otherwise 8 or 11 digits pass and the limit is 11.
 * Digit-only and all-zero rules apply to every flavor, and all failures are reported together.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.garratro.inputs.validators.BaseTextLengthValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.R;

/**
 * Required characters limit 8 or 11
 * Allowed symbols: digits
 * Must not contain all zeros
 */

public class OKTMOValidator extends BaseTextLengthValidator {

    private final int OKTMO_LENGTH1 = 8;
    private final int OKTMO_LENGTH2 = 11;
    private final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");
    /**
     * Matches exactly 8 zeros, or 11 or more zeros; 9 or 10 zeros do not match and are caught by
     * the length check instead.
     */
    private final Pattern ONLY_ZEROS_PATTERN = Pattern.compile("(0{" + OKTMO_LENGTH1 + "})|(0{"+ OKTMO_LENGTH2 + ",})");

    @Override
    public void prepare(EditText editText) {
        // BankFlavor.current() is read again in validate, so prepare and validate agree as long as
        // the flavor stays the same.
        if (BankFlavor.current() == BankFlavor.SGB)
            addLengthValidator(OKTMO_LENGTH1, editText);
        else
            addLengthValidator(OKTMO_LENGTH2, editText);

        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        // Null or empty input returns null instead of a list.
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (BankFlavor.current() == BankFlavor.SGB) {
            if (value.length() != OKTMO_LENGTH1) {
            errors.add(String.format(context.getString(R.string.error_field_length), OKTMO_LENGTH1));
           }
        }
        else {
            if (value.length() != OKTMO_LENGTH1 && value.length() != OKTMO_LENGTH2) {
                errors.add(String.format(context.getString(R.string.error_field_length_2), OKTMO_LENGTH1, OKTMO_LENGTH2));
            }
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
