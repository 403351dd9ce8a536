/*
 * Flags a non-null date that DateHelper.isDateInPast reports as past with one error message.
 */
package com.garratro.inputs.validators;

import android.content.Context;

import com.garratro.outputs.helpers.DateHelper;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class CardExpirationNotExpiredValidator implements Validator<Date> {

    @Override
    public List<String> validate(Context context, Date value) {

        // A null date yields no error, so a required date needs a separate check.
        if (value == null) {
            return null;
        }

        List<String> result;

        if (DateHelper.isDateInPast(value)) {
            result = Collections.singletonList(context.getString(R.string.enrollment_early_date_error_text));
        } else {
            result = null;
        }

        return result;
    }
}
