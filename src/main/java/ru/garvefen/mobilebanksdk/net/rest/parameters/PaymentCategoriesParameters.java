/*
 * Maps six constants to request keys via getName; REGION_ID gives the short key "rid", while the
 * rest are camel-case forms such as ALL_REGIONS to "allRegions" and NAME_CONTAINS to
 * "nameContains".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum PaymentCategoriesParameters {

    REGION_ID ("rid"),
    SCENARIO ("scenario"),
    PROFILE_REGIONS ("profileRegions"),
    MAPPED_ID ("mappedId"),
    ALL_REGIONS ("allRegions"),
    NAME_CONTAINS("nameContains");

    private String name;

    PaymentCategoriesParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
