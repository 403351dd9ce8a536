package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum CheckStatusParameters {
    /**
     * The key is "opId", identical to CancelOperationParameters.ID.
     */
    ID("opId");

    private String name;

    CheckStatusParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
