/*
 * Maps seventeen constants to request keys via getName, holding every key of
 * TransferCheckParameters plus ones such as "transRef", "confirmVal" and "operationSubtype".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum TransferExecuteParameters {

    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    TARGET_TYPE("targetType"),
    TARGET_ID("targetId"),
    /**
     * COMMENT and MEMO both give "memo", so either constant produces the same key.
     */
    COMMENT("memo"),
    MESSAGE_SIGNATURE("stamp"),
    PARAM_PREFIX("param."),
    TRANS_REF("transRef"),
    FULL_NAME("fullName"),
    FLAGS("flags"),
    MEMO("memo"),
    CONFIRM_VALUE("confirmVal"),
    MD("MD"),
    PARES("PaRes"),
    OPERATION_SUBTYPE("operationSubtype");

    private String name;

    TransferExecuteParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
