/*
 * Maps three constants to the keys "resid", "resref" and "restype"; unlike the other enums here,
 * the accessor is named getParameterName rather than getName.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum ImageParameters {

    IMAGE_ID("resid"),
    IMAGE_REF("resref"),
    IMAGE_TYPE("restype");

    private String name;

    ImageParameters(String name) {
        this.name = name;
    }

    public String getParameterName() {
        return name;
    }
}
