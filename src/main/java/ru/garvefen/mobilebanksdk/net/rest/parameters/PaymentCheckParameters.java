/*
 * Maps six constants to request keys via getName, such as SOURCE_TYPE to "sourceType" and PID to
 * "pid"; PARAM_PREFIX gives "param.", ending in a dot unlike the rest.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum PaymentCheckParameters {

    PID ("pid"),
    CURRENCY ("currency"),
    AMOUNT ("amount"),
    SOURCE_TYPE ("sourceType"),
    SOURCE_ID ("sourceId"),
    PARAM_PREFIX ("param.");



    private String name;

    PaymentCheckParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
