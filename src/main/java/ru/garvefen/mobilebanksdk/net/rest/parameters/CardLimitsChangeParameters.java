/*
 * Maps eight constants to request keys returned by getName; most keys are camel-case forms of the
 * constant, but OPERATIONS_COUNT gives "opCount", CARD_SCID gives "card" and MESSAGE_SIGNATURE
 * gives "stamp".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CardLimitsChangeParameters {
    UID("uid"),
    CARD_SCID("card"),
    AMOUNT("amount"),
    OPERATIONS_COUNT("opCount"),
    CURRENCY("currency"),
    ACTIVE("active"),
    CHANGE_ACTIVE_DURATION("changeActiveDuration"),
    MESSAGE_SIGNATURE("stamp");

    private String name;

    CardLimitsChangeParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
