/*
 * Maps constants to request keys via getName; the key can differ from the constant's name(), so
 * ACCOUNT_NUMBER.getName() returns "account" while name() returns "ACCOUNT_NUMBER".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum AccountHistoryParameters {

    ACCOUNT_NUMBER("account"),
    PAGE("page"),
    START_DATE("startDate"),
    END_DATE("endDate");

    private String name;

    AccountHistoryParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
