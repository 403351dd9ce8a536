/*
 * Maps eleven constants to request keys via getName; UID gives "uid" and RECENT_UID gives
 * "recentOpId", and TEMPLATE_TYPE ("templateType") is a separate key from TYPE ("type").
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum TemplatesParameters {

    TYPE("type"),
    PAGE("page"),
    UID("uid"),
    RECENT_UID("recentOpId"),
    NAME("name"),
    OVERWRITE("overwrite"),
    AMOUNT("amount"),
    CURRENCY("currency"),
    TRANSREF("transRef"),
    CONFIRM_VALUE("confirmVal"),
    TEMPLATE_TYPE("templateType");

    private String name;

    TemplatesParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
