/*
 * Maps CARD_SCID, LANGUAGE and LOCALE to the keys "card", "language" and "locale", returned by
 * getName.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum CardLimitsParameters {
    CARD_SCID("card"),
    LANGUAGE("language"),
    LOCALE("locale");

    private String name;

    CardLimitsParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
