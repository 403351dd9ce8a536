/*
 * Maps four constants to request keys via getName; OPERATION_TYPE gives "recentOperationType"
 * while TYPE gives plain "type", so the two are separate keys.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum RecentOperationsParameters {

    TYPE("type"),
    PAGE("page"),
    UID("uid"),
    OPERATION_TYPE("recentOperationType");

    private String name;

    RecentOperationsParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
