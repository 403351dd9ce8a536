/*
 * Maps ten constants to request keys via getName; PID through SOURCE_ID and PARAM_PREFIX share
 * their keys with PaymentCheckParameters, while NAME, FLAGS, DESCRIPTION and MESSAGE_SIGNATURE
 * ("stamp") appear only in this enum of the two.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum PaymentSaveParameters {

    PID ("pid"),
    CURRENCY ("currency"),
    AMOUNT ("amount"),
    SOURCE_TYPE ("sourceType"),
    SOURCE_ID ("sourceId"),
    NAME("name"),
    FLAGS("flags"),
    DESCRIPTION("description"),
    PARAM_PREFIX ("param."),
    MESSAGE_SIGNATURE("stamp");

    private String name;

    PaymentSaveParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
