/*
 * Maps seven constants to request keys returned by getName; each key is the constant's name in
 * camel case, such as EXPIRY_DATE to "expiryDate" and SOURCE_CARD to "sourceCard".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CardlessOperationParameters {
    ID("id"),
    TYPE("type"),
    AMOUNT("amount"),
    CURRENCY("currency"),
    EXPIRY_DATE("expiryDate"),
    SOURCE_CARD("sourceCard"),
    SOURCE_ACCOUNT("sourceAccount");

    private String name;

    CardlessOperationParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
