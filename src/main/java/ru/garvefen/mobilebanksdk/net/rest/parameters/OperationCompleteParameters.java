/*
 * Maps four constants to request keys via getName; the keys keep their exact case, so PARES gives
 * "PaRes" and MD gives "MD", while TRANS_REF gives "transRef".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum OperationCompleteParameters {
    TRANS_REF("transRef"),
    CONFIRM_VALUE("confirmVal"),
    PARES("PaRes"),
    MD("MD");

    private String name;

    OperationCompleteParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
