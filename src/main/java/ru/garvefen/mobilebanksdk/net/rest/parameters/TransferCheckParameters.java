/*
 * Maps nine constants to request keys via getName, covering source and target type and id;
 * MESSAGE_SIGNATURE gives "stamp" and PARAM_PREFIX gives "param.", ending in a dot unlike the
 * rest.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum TransferCheckParameters {

    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    TARGET_TYPE("targetType"),
    TARGET_ID("targetId"),
    MESSAGE_SIGNATURE("stamp"),
    PARAM_PREFIX("param."),
    FULL_NAME("fullName");

    private String name;

    TransferCheckParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
