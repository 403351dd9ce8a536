/*
 * Maps each constant to the request key getName returns, e.g. CATEGORY_ID to "cid"; PARAM_PREFIX
 * holds "param.", which ends in a dot unlike the others.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum ApplicationParameters {

    PAGE("page"),
    PROFILE_REGIONS("profileRegions"),
    CATEGORY_ID("cid"),
    PROVIDER_ID("pid"),

    PARAM_PREFIX("param.");

    private String name;

    ApplicationParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
