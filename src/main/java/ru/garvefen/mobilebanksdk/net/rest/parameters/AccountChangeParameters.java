/*
 * Maps each constant to the request key returned by getName; the key differs from the constant, so
 * MESSAGE_SIGNATURE.getName() yields "stamp" and ACCOUNT_NAME yields "name".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum AccountChangeParameters {
    ACCOUNT("account"),
    ACCOUNT_NAME("name"),
    ACCOUNT_STATUS("status"),
    MESSAGE_SIGNATURE("stamp");

    private String name;

    AccountChangeParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
