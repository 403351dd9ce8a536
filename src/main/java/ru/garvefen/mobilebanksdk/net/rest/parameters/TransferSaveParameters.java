/*
 * Maps each money-transfer save field to the string name sent as its request parameter, read
 * through getName, with the signature field sent as "stamp".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum TransferSaveParameters {
    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    TARGET_TYPE("targetType"),
    TARGET_ID("targetId"),
    NAME("name"),
    FLAGS("flags"),
    DESCRIPTION("description"),
    MESSAGE_SIGNATURE("stamp");

    private String name;

    TransferSaveParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
