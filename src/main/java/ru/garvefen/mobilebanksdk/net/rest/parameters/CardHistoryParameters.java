/*
 * Maps card, paging, date-range and transaction-state constants to request keys via getName, for
 * example CARD_SCID to "card" and TRANSACTION_STATE to "transactionState".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CardHistoryParameters {

    CARD_SCID("card"),
    PAGE("page"),
    START_DATE("startDate"),
    END_DATE("endDate"),
    TRANSACTION_STATE("transactionState");

    private String name;

    CardHistoryParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
