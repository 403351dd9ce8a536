/*
 * Requires a Boolean to be true, reporting the message given at construction.
 */
package com.garratro.inputs.validators;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class RequiredBooleanValidator implements Validator<Boolean> {

    private String errorMessage;

    public RequiredBooleanValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public List<String> validate(Context context, Boolean value) {
        List<String> result = null;

        // Both null and false fail, and the message comes from the constructor instead of
        // resources, so context goes unused.
        if (value == null || !value) {
            result = Collections.singletonList(errorMessage);
        }

        return result;
    }
}
