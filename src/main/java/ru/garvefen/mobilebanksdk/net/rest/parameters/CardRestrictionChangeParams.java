/*
 * Maps four constants to request keys via getName; three constants are written in the key's own
 * mixed case, such as opTypeUid giving "opTypeUid".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CardRestrictionChangeParams {

    CARD_SCID("card"),
    opTypeUid("opTypeUid"),
    regionUid("regionUid"),
    active("active");

    private String name;

    CardRestrictionChangeParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
