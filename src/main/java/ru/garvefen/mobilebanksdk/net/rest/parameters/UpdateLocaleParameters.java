/*
 * Maps language and locale fields to their request parameter names "lang" and "locale".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum UpdateLocaleParameters {
    LANGUAGE("lang"),
    LOCALE("locale");

    private String name;

    UpdateLocaleParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
