/*
 * Maps four operation-type constants to the strings getName returns, e.g. TYPE_TRANSFER to
 * "transfer" and TYPE_CONVERSION to "conversion".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum OperationTypeParam {

    TYPE_PAYMENT("payment"),
    TYPE_TRANSFER("transfer"),
    TYPE_REPAYMENT("repayment"),
    TYPE_CONVERSION("conversion");


    private String name;

    OperationTypeParam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
