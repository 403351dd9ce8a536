/*
 * Null-tolerant helpers for text checks, conversion to string and string resource lookup.
 */
package ru.garvefen.mobilebanksdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class StringUtils {

    public static boolean isBlank(CharSequence value) {
        // Text of only whitespace counts as blank: "  " gives true and " a " gives false.
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence value) {
        return !isBlank(value);
    }

    public static String toStringOrNull(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Null for an id that names no string: callers pass 0 or -1 for "no message".
     */
    public static String getString(Context context, int stringRes) {
        try {
            return context.getString(stringRes);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
