/*
 * Maps six device and code constants to request keys via getName, e.g. USER_CODE to "usrcode";
 * DEVICE_ID and DEVICE_KEY give the same keys as in AttachParameters.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum ConfirmParameters {

    DEVICE_ID("devid"),
    DEVICE_CODE("devcode"),
    USER_CODE("usrcode"),
    DEVICE_KEY("devkey"),
    DEVICE_NAME("devname"),
    DEVICE_ID_ALGORITHM("devkeyAlgorithm");

    private String name;

    ConfirmParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
