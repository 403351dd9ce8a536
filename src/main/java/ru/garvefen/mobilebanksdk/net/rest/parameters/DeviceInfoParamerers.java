/*
 * Maps seven device-description constants to lowercase request keys via getName, such as
 * OS_VERSION to "osversion" and APP_VERSION to "appversion".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum DeviceInfoParamerers {

    DEV_ID("devid"),
    OS_TYPE("ostype"),
    OS_VERSION("osversion"),
    VENDOR("vendor"),
    MODEL("model"),
    SCREEN("screen"),
    APP_VERSION("appversion");



    private String name;

    DeviceInfoParamerers(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
