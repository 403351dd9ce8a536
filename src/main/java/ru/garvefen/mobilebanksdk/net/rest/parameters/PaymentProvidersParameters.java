/*
 * Maps seven constants to request keys via getName; REGION_ID, CATEGORY_ID and PROVIDER_ID give
 * "rid", "cid" and "pid", the same strings PaymentCategoriesParameters and ApplicationParameters
 * use.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum PaymentProvidersParameters {

    REGION_ID ("rid"),
    PROFILE_REGIONS ("profileRegions"),
    CATEGORY_ID ("cid"),
    MAPPED_ID ("mappedId"),
    PROVIDER_ID ("pid"),
    ALL_REGIONS ("allRegions"),
    NAME_CONTAINS ("nameContains");

    private String name;

    PaymentProvidersParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
