/*
 * Holds a single constant, UID, mapped to the request key "uid" that getName returns.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum  DeleteTemplateParameters {
    UID("uid");

    private String name;

    DeleteTemplateParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
