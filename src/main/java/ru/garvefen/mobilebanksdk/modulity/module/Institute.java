/*
 * Theme lookup per institution and screen type, plus an ID.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import java.util.Locale;

public interface Institute {
    public static enum Type {
        MAIN,
        LOGIN;

        private Type() {
        }

        /**
         * Null gives null; other input is upper-cased in the root locale, so "login" maps to
         * LOGIN, and unknown names throw IllegalArgumentException.
         */
        public static ru.garvefen.mobilebanksdk.modulity.module.Institute.Type fromString(CharSequence keyValue) {
            return keyValue == null?null: valueOf(keyValue.toString().toUpperCase(Locale.ROOT));
        }
    }

    Integer getTheme(ru.garvefen.mobilebanksdk.modulity.module.Institute.Type type);

    Long getId();
}
