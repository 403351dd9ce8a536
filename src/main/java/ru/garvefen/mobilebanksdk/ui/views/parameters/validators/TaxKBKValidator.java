/*
 * Adds one rule to KBKValidator: the 20-digit code must also begin with 182, reported after the
 * inherited length, digit and all-zero errors.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

/**
 * Required characters limit 20
 * Allowed symbols: digits
 * Must not contain all zeros
 * Must starts "182"
 */

public class TaxKBKValidator extends KBKValidator {

    @Override
    public List<String> validate(Context context, String value) {
        if ((value == null || value.isEmpty())) return null;
        List<String> errors = super.validate(context, value);
        // Guards against a null result from the parent so the prefix error can still be added.
        if (errors == null) errors = new ArrayList<>();
        if (!value.startsWith("182")) {
            errors.add(context.getString(R.string.error_kbk_182));
        }
        return errors;
    }
}
