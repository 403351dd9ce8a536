/*
 * Sets up a numeric field and rejects any text containing a non-digit.
 */
package com.garratro.inputs.validators;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;

public class OnlyNumberValidator implements EditTextValidator {

    private final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");

    @Override
    public void prepare(EditText editText) {
        // The decimal flag lets the keyboard offer a separator, but validate accepts only \d*, so
        // "1.5" gets the error.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {

        if (value == null || value.isEmpty()) {
            return null;
        }

        // Valid non-empty input returns an empty list, not null.
        List<String> result = new ArrayList<>();
        Matcher matcher = ONLY_DIGITS_PATTERN.matcher(value);

        if (!matcher.matches()) {
            result.add(context.getString(R.string.error_only_digits));
        }

        return result;
    }
}
