/*
 * Fails only on null, so an empty string or false passes.
 */
package com.garratro.inputs.validators;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class NotNullValidator<T> implements Validator<T> {
    @Override
    public List<String> validate(Context context, T value) {
        List<String> result = null;

        if (value == null) {
            result = Collections.singletonList(context.getString(R.string.field_must_not_be_empty));
        }

        return result;
    }
}
