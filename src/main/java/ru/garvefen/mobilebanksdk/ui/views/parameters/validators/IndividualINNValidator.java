/*
 * Validates a twelve-digit individual INN with length, digit and leading-zero rules, then with two
 * weighted check digits when the format is clean. The package-visible pattern and checkControlSum
 * are shared with CompanyOrIndividualINNValidator.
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
 * Required characters limit 12
 * Allowed symbols: digits without prefix zeros
 * Must contain valid control sum
 */

public class IndividualINNValidator extends BaseTextLengthValidator {

    static final int INN_LENGTH = 12;
    /**
     * Eleven weights: the eleventh digit's check uses entries 1 to 10, and the twelfth digit's
     * check uses all eleven.
     */
    private static final int[] WEIGHTS = {3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
    static final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");

    @Override
    public void prepare(EditText editText) {
        addLengthValidator(INN_LENGTH, editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (value.length() != INN_LENGTH) {
            errors.add(String.format(context.getString(R.string.error_field_length), INN_LENGTH));
        }
        if (!ONLY_DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_only_digits));
        }
        if (value.startsWith("00")) {
            errors.add(context.getString(R.string.error_inn_zerous));
        }
        // Short-circuit keeps checkControlSum from reading a value that is too short or holds
        // non-digits.
        if (errors.isEmpty() && !checkControlSum(value)) {
            errors.add(context.getString(R.string.error_inn_not_valid));
        }
        return errors;
    }

    static boolean checkControlSum(String inn) {
        int[] digits = new int[INN_LENGTH];
        for (int i = 0; i < INN_LENGTH; i++) {
            digits[i] = Character.digit(inn.charAt(i), 10);
        }

        // Pass i = 1 checks digit 11 against the first ten digits, then i = 0 checks digit 12
        // against the first eleven. For 1234567890 the first sum is 257, and 257 % 11 = 4, so
        // digit 11 is 4. The sum over 12345678904 is 282, and 282 % 11 = 7, so 123456789047
        // passes.
        for (int i = 1; i >= 0; i--) {
            int controlSum = 0;
            int prefix = 11 - i;
            for (int j = 0; j < prefix; j++) {
                controlSum += WEIGHTS[j + i] * digits[j];
            }
            if (digits[prefix] != controlSum % 11 % 10) {
                return false;
            }
        }
        return true;
    }
}
