/*
 * Holds a single constant, ACCOUNT_ID, whose getName returns the key "id" rather than the
 * constant's own name.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum AccountDetailsParameters {


    ACCOUNT_ID("id");

    private String name;

    AccountDetailsParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
