/*
 * Maps TRANS_REF to "transRef" and CARDID to "cardId"; getName returns these strings, not the
 * constant names.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum RequestOTPParameters {
    TRANS_REF("transRef"),
    CARDID("cardId");

    private String name;

    RequestOTPParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
