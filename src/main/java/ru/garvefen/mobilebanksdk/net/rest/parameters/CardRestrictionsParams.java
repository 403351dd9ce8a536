/*
 * Holds one constant, CARD_SCID, whose getName returns the request key "card".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum CardRestrictionsParams {

    CARD_SCID("card");

    private String name;

    CardRestrictionsParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
