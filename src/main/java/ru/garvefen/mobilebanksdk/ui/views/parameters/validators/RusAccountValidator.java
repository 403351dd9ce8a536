/*
 * Validates a 20-character Russian account number against the BIC from a BankBikParameterInput.
 * validate checks length and the character pattern, and only when both pass does it build a
 * 23-character string: a three-digit BIC part followed by the account. The weighted sum of that
 * string must end in 0. The BIC is fetched on each call to validate, not stored.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.widget.EditText;

import com.garratro.inputs.validators.BaseTextLengthValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BankBikParameterInput;

/**
 * Required characters limit 20
 * Allowed symbols: digits, one of a few Cyrillic letters at the sixth position
 * Must contain valid control sum
 * Must be consistent with a BIC code
 */

public class RusAccountValidator extends BaseTextLengthValidator {

    public static final int ACCOUNT_NUMBER_LENGTH = 20;
    private static final int BIC_PART_LENGTH = 3;
    /**
     * Five digits, then a digit or one of the listed letters at the sixth position, then fourteen
     * digits: 20 characters in all.
     */
    private static final Pattern PATTERN = Pattern.compile(String.format("\\d{5}[\\d\u0410\u0412\u0421\u0415\u041d\u041a\u041c\u0420\u0422\u0425]\\d{%s}", 14));
    /**
     * Weights 7, 1, 3 repeat across all 23 positions of the BIC part plus the account.
     */
    private static final int[] WEIGHTS = {7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1};
    private static final Pattern VALIDATING_BIC_PATTERN = Pattern.compile("\\d{9}");
    /**
     * May be null; then getBik returns null and the checksum step is skipped, so only format rules
     * apply.
     */
    private BankBikParameterInput bikInput;

    public RusAccountValidator(BankBikParameterInput bikInput) {
        this.bikInput = bikInput;
    }

    @Override
    public void prepare(EditText editText) {
        // No numeric input type is set here, since the sixth position may be a letter.
        addLengthValidator(ACCOUNT_NUMBER_LENGTH, editText);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        if (value.length() != ACCOUNT_NUMBER_LENGTH) {
            errors.add(String.format(context.getString(R.string.error_field_length), ACCOUNT_NUMBER_LENGTH));
        }
        if (!PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_rus_account_not_valid));
        }
        if (errors.isEmpty()) {
            if (!checkControlSum(value, getBik())) {
                errors.add(context.getString(R.string.error_rus_account_not_valid_sum));
            }
        }
        return errors;
    }

    private boolean checkControlSum(String account, String biCode) {
        // An absent BIC skips the check, but a BIC that is present and not nine digits fails it.
        if (biCode == null || biCode.isEmpty()) return true;
        if (!VALIDATING_BIC_PATTERN.matcher(biCode).matches()) return false;
        char[] controlData = new char[ACCOUNT_NUMBER_LENGTH + BIC_PART_LENGTH];
        // If BIC digits 7 to 9 are 50 or above, they become the three-character prefix, e.g.
        // 044525225 gives 225. Below 50, a 0 is followed by BIC digits 5 and 6, e.g. 044525012
        // gives 025.
        if (Integer.parseInt(biCode.substring(6, 9)) >= 50) {
            biCode.getChars(6, 9, controlData, 0);
        } else {
            controlData[0] = '0';
            biCode.getChars(4, 6, controlData, 1);
        }
        account.getChars(0, ACCOUNT_NUMBER_LENGTH, controlData, 3);
        // A letter at the sixth account position is replaced by its digit
        switch (controlData[8]) {
            case '\u0410':
                controlData[8] = '0';
                break;
            case '\u0412':
                controlData[8] = '1';
                break;
            case '\u0421':
                controlData[8] = '2';
                break;
            case '\u0415':
                controlData[8] = '3';
                break;
            case '\u041d':
                controlData[8] = '4';
                break;
            case '\u041a':
                controlData[8] = '5';
                break;
            case '\u041c':
                controlData[8] = '6';
                break;
            case '\u0420':
                controlData[8] = '7';
                break;
            case '\u0422':
                controlData[8] = '8';
                break;
            case '\u0425':
                controlData[8] = '9';
                break;
            default:
                break;
        }

        int controlSum = 0;
        for (int i = 0; i < ACCOUNT_NUMBER_LENGTH + BIC_PART_LENGTH; i++) {
            // The % 10 binds to the product, so only each product's last digit is summed; for
            // weight 7 and digit 8 that adds 6.
            controlSum += WEIGHTS[i] * Character.digit(controlData[i], 10) % 10;
        }

        return controlSum % 10 == 0;
    }

    private String getBik() {
        if (bikInput == null) return null;
        return bikInput.getBik();
    }
}
