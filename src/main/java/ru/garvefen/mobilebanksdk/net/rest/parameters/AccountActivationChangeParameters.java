/*
 * Maps each constant to a request key string returned by getName; PARAM_PREFIX holds "param.",
 * which ends in a dot unlike the other keys.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum AccountActivationChangeParameters {

    ID("id"),
    ACTIVE("active"),
    STAMP("stamp"),
    PARAM_PREFIX("param.");

    private String name;

    AccountActivationChangeParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
