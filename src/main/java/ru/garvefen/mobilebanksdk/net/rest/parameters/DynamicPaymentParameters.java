/*
 * Maps PROVIDER_ID to the key "pid" and PARAM_PREFIX to "param.", a value ending in a dot, both
 * returned by getName.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum DynamicPaymentParameters {

    PROVIDER_ID("pid"),
    PARAM_PREFIX("param.");

    private String name;

    DynamicPaymentParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
