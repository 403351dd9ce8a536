/*
 * Validates a ten-digit company INN. prepare configures the EditText, and validate gathers every
 * failed format rule into one list, running the weighted checksum only once the format is clean.
 * checkControlSum is package-visible so CompanyOrIndividualINNValidator can reuse it after its own
 * checks.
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
 * Required characters limit 10
 * Allowed symbols: digits without prefix zeros
 * Must contain valid control sum
 */

public class CompanyINNValidator extends BaseTextLengthValidator {

    static final int INN_LENGTH = 10;
    private static final int CONTROL_DIGIT_INDEX = 9;
    private static final int[] WEIGHTS = {2, 4, 10, 3, 5, 9, 4, 6, 8, 0};

    private final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");

    @Override
    public void prepare(EditText editText) {
        addLengthValidator(INN_LENGTH, editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        // Null or empty input returns null; any other input gets a list, which is empty when every
        // rule passes.
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (value.length() != INN_LENGTH) {
            errors.add(String.format(context.getString(R.string.error_field_length), INN_LENGTH));
        }
        if (!ONLY_DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_only_digits));
        }
        // Only a double leading zero fails; a single one, as in 0123456789, passes.
        if (value.startsWith("00")) {
            errors.add(context.getString(R.string.error_inn_zerous));
        }
        // The checksum assumes exactly ten digits, so it is skipped while any format error exists.
        if (errors.isEmpty()) {
            if (!checkControlSum(value)) {
                errors.add(context.getString(R.string.error_inn_not_valid));
            }
        }
        return errors;
    }

    /**
     * Weights the first nine digits and compares the tenth with sum % 11 % 10. For 123456789 the
     * sum is 279, and 279 % 11 = 4, so 1234567894 passes.
     */
    static boolean checkControlSum(String inn) {
        int controlSum = 0;

        int[] digits = new int[INN_LENGTH];
        for (int i = 0; i < INN_LENGTH; i++) {
            digits[i] = Character.digit(inn.charAt(i), 10);
        }
        for (int i = 0; i < CONTROL_DIGIT_INDEX; i++) {
            controlSum += WEIGHTS[i] * digits[i];
        }
        return digits[CONTROL_DIGIT_INDEX] == controlSum % 11 % 10;
    }
}
