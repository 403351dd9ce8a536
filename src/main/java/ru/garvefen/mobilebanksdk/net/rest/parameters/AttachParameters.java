/*
 * Maps three device-related constants to the request keys getName returns, e.g.
 * DEVICE_ID_ALGORITHM to "devkeyAlgorithm".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum AttachParameters {

    DEVICE_KEY("devkey"),
    DEVICE_ID("devid"),
    DEVICE_ID_ALGORITHM("devkeyAlgorithm");



    private String name;

    AttachParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
