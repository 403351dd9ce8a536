/*
 * Maps fourteen constants to request keys returned by getName, e.g. MESSAGE_SIGNATURE to "stamp"
 * and ONE_TIME_PASSWORD_REFERENCE to "otpval".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum PaymentExecuteParameters {

    PID ("pid"),
    CURRENCY ("currency"),
    AMOUNT ("amount"),
    SOURCE_TYPE ("sourceType"),
    SOURCE_ID ("sourceId"),
    MESSAGE_SIGNATURE("stamp"),
    TRANS_REF("transRef"),
    FLAGS("flags"),
    /**
     * PARAM_PREFIX and DYNAMIC_PARAM_PREFIX both hold values ending in a dot, "param." and
     * "dynParam.", unlike the full keys around them.
     */
    PARAM_PREFIX ("param."),
    DYNAMIC_PARAM_PREFIX ("dynParam."),
    CONFIRM_VALUE("confirmVal"),
    MD("MD"),
    PARES("PaRes"),
    ONE_TIME_PASSWORD_REFERENCE("otpval");


    private String name;

    PaymentExecuteParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
