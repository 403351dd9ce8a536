/*
 * Maps six constants to request keys returned by getName; CARD_SCID gives "card" and
 * MESSAGE_SIGNATURE gives "stamp", while the rest match their lowercased names.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CardLimitsAddParameters {
    CARD_SCID("card"),
    TYPE("type"),
    AMOUNT("amount"),
    CURRENCY("currency"),
    ACTIVE("active"),
    MESSAGE_SIGNATURE("stamp");

    private String name;

    CardLimitsAddParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
