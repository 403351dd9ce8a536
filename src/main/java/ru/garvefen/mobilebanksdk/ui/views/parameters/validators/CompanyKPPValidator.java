/*
 * Validates a nine-digit company KPP with the same length, digit-only and no-double-leading-zero
 * rules as the INN validators, but with no checksum, reporting all failed rules together.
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
 * Required characters limit 9
 * Allowed symbols: digits without prefix zeros
 */

public class CompanyKPPValidator extends BaseTextLengthValidator {

    public static final int KPP_LENGTH = 9;
    private final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");

    @Override
    public void prepare(EditText editText) {
        addLengthValidator(KPP_LENGTH, editText);
        // Numeric keypad; a decimal separator it allows is caught by the digit check in validate.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        // Null or empty input returns null instead of a list.
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (value.length() != KPP_LENGTH) {
            errors.add(String.format(context.getString(R.string.error_field_length), KPP_LENGTH));
        }
        if (!ONLY_DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_only_digits));
        }
        // Reuses the INN leading-zero message; only values starting with two zeros fail.
        if (value.startsWith("00")) {
            errors.add(context.getString(R.string.error_inn_zerous));
        }
        return errors;
    }
}
