/*
 * Pairs each parameter constant with a fixed string key, which getName returns.
 */
package ru.garvefen.module.cardless.net.params;

public enum CardlessServicesParams {

    OPERATION_ID("id"),
    TYPE("type"),
    SOURCE_ACCOUNT("sourceAccount"),
    SOURCE_CARD("sourceCard"),
    CURRENCY("currency"),
    AMOUNT("amount");


    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String name;

    CardlessServicesParams(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

}
