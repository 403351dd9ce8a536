/*
 * Holds one constant, ID, whose getName returns "opId", while the built-in name() would instead
 * give "ID".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CancelOperationParameters {
    ID("opId");

    private String name;

    CancelOperationParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
