/*
 * Sets up a numeric password field and accepts only digit strings.
 */
package com.garratro.inputs.validators;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;

public class OnlyNumberPasswordValidator implements EditTextValidator {

    private final Pattern ONLY_DIGITS_PATTERN = Pattern.compile("\\d*");

    @Override
    public void prepare(EditText editText) {
        prepareView(editText);
    }

    @Override
    public List<String> validate(Context context, String value) {
        List<String> result = null;

        // Empty or null input returns null. Non-empty input returns a list that is empty when
        // every character is a digit, so callers can see either null or an empty list for no
        // error.
        if (!TextUtils.isEmpty(value)) {
            result = new ArrayList<>();
            Matcher matcher = ONLY_DIGITS_PATTERN.matcher(value);

            if (!matcher.matches()) {
                result.add(context.getString(R.string.error_only_digits));
            }
        }

        return result;
    }

    /**
     * The typeface is read before setInputType and applied again afterwards, so switching to the
     * password variation does not leave the field with a different typeface.
     */
    public static void prepareView(EditText editText) {
        Typeface oldTypeface = editText.getTypeface();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setTypeface(oldTypeface);
    }
}
