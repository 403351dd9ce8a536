/*
 * Maps eight constants to request keys via getName; the string passed in each constant's
 * constructor call is what getName returns, so CARD_SCID yields "card", SECURITY_FLAG yields
 * "securityFlags" and MESSAGE_SIGNATURE yields "stamp".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CardChangeParameters {
    CARD_SCID("card"),
    CARD_NAME("name"),
    CARD_STATUS("status"),
    CARD_ACTIVE("active"),
    SEC_CODE("secCode"),
    CARD_STATUS_ACTIVE_DURATION("statusActiveDuration"),
    MESSAGE_SIGNATURE("stamp"),
    SECURITY_FLAG("securityFlags");

    private String name;

    CardChangeParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
