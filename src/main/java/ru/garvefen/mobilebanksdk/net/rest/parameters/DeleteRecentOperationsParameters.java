/*
 * Holds one constant, UID, whose getName returns "uid", the same key that DeleteTemplateParameters
 * uses.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum DeleteRecentOperationsParameters {
    UID("uid");

    private String name;

    DeleteRecentOperationsParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
