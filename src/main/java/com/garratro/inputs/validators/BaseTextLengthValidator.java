/*
 * Base for text validators that cap field length through an InputFilter.
 */
package com.garratro.inputs.validators;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseTextLengthValidator implements EditTextValidator {

    protected void addLengthValidator(int length, EditText editText) {
        // The existing filters are copied into an ArrayList, because Arrays.asList is fixed-size.
        // The new LengthFilter is appended rather than replacing them, so after repeated calls the
        // smallest limit takes effect.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        filters.add(new InputFilter.LengthFilter(length));
        InputFilter[] newFilters = new InputFilter[filters.size()];
        editText.setFilters(filters.toArray(newFilters));
    }

}
