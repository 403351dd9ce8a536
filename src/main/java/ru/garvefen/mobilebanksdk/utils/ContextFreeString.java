/*
 * Holds either a literal string or a string resource id and resolves it only when a Context is
 * supplied, so the value can be serialized without one. A non-null literal wins over the resource.
 */
package ru.garvefen.mobilebanksdk.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import java.io.Serializable;

public class ContextFreeString implements Serializable {
    private String string;
    @StringRes
    private int stringRes;

    public ContextFreeString(@StringRes int stringRes) {
        this.stringRes = stringRes;
    }

    public ContextFreeString(String string) {
        this.string = string;
    }

    public String getString(Context context) {
        return string != null ? string : StringUtils.getString(context, stringRes);
    }
}
