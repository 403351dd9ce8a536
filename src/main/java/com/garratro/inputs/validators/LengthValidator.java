/*
 * Checks that text meets a minimum length and, when max is non-zero, caps what can be typed.
 */
package com.garratro.inputs.validators;

import android.content.Context;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class LengthValidator extends BaseTextLengthValidator {

    private int min;
    private int max;

    /**
     * The default requires at least one character and sets no maximum, because max 0 means no cap.
     */
    public LengthValidator() {
        this(1);
    }

    public LengthValidator(int min) {
        this(min, 0);
    }

    public LengthValidator(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    @Override
    public void prepare(EditText editText) {

        if (max != 0) {
            addLengthValidator(max, editText);
        }

    }

    @Override
    public List<String> validate(Context context, String value) {
        List<String> result = null;

        if (value == null) {
            return null;
        }

        // A min of 0 disables the check entirely, and null input is never an error.
        if (min == 0) {
            return null;
        }

        // With min 1, empty text gets the "must not be empty" message. Any other shortfall, for
        // example "ab" with min 3, gets the length message with min filled in.
        if (min == 1 && value.length() <= 0) {
            result = Collections.singletonList(context.getString(R.string.field_must_not_be_empty));
        } else if (value.length() < min) {
            result = Collections.singletonList(String.format(context.getString(R.string.error_field_length), min));
        }

        return result;
    }
}
