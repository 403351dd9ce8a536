/*
 * Accepts either a ten-digit company INN or a twelve-digit individual INN, borrowing the length
 * constants, digit pattern and checksum routines of CompanyINNValidator and
 * IndividualINNValidator. validate reports length, digit and leading-zero errors together, and
 * picks the checksum by length only when none of them fired.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.garratro.inputs.validators.BaseTextLengthValidator;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

/**
 * Required characters limit 10 or 12
 * Allowed symbols: digits without prefix zeros
 * Must contain valid control sum
 */

public class CompanyOrIndividualINNValidator extends BaseTextLengthValidator {

    @Override
    public void prepare(EditText editText) {
        // Passes the longer twelve-digit limit so both forms fit in the field.
        addLengthValidator(IndividualINNValidator.INN_LENGTH, editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = new ArrayList<>();
        // A length of 11 fails here, as does 9 or 13.
        if (value.length() != CompanyINNValidator.INN_LENGTH && value.length() != IndividualINNValidator.INN_LENGTH) {
            errors.add(String.format(context.getString(R.string.error_INN_length_2), CompanyINNValidator.INN_LENGTH, IndividualINNValidator.INN_LENGTH));
        }
        if (!IndividualINNValidator.ONLY_DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_only_digits));
        }
        if (value.startsWith("00")) {
            errors.add(context.getString(R.string.error_inn_zerous));
        }
        if (errors.isEmpty()) {
            final int length = value.length();
            boolean valid = true;
            // Case labels work because both INN_LENGTH fields are compile-time constants. The
            // missing default leaves valid true, and it is not reached because a clean format
            // means length 10 or 12.
            switch (length) {
                case CompanyINNValidator.INN_LENGTH:
                    valid = CompanyINNValidator.checkControlSum(value);
                    break;
                case IndividualINNValidator.INN_LENGTH:
                    valid = IndividualINNValidator.checkControlSum(value);
                    break;
            }
            if (!valid) {
                errors.add(context.getString(R.string.error_inn_not_valid));
            }
        }
        return errors;
    }
}
