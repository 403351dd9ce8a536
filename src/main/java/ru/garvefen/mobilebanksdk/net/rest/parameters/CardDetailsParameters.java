/*
 * Maps CARD_ID to the key "id" and CATEGORY to "category", each returned by getName.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CardDetailsParameters {

    CARD_ID("id"),
    CATEGORY("category");

    private String name;

    CardDetailsParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
