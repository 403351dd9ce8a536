/*
 * Lists operation subtypes, each mapped by Jackson to and from a fixed int code.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum OperationsSubType {
    NO_SUB_TYPE(0),
    TRANSFER_TO_DEPOSIT(1),
    TRANSFER_FROM_EXTERNAL_CARD(2),
    TRANSFER_TO_ANOTHER_CARD(3),
    TRANSFER_BY_PHONE_NUMBER(4),
    TRANSFER_BY_WALLET_NUMBER(5),
    TRANSFER_TO_LOYALTY_ACCOUNT_MILES(300),
    TRANSFER_TO_LOYALTY_ACCOUNT_POINTS(400),
    TRANSFER_KASSA_ANOTHER_ACCOUNT_WITHIN_BANK(500),
    TRANSFER_KASSA_ANOTHER_BANK(600),
    /**
     * The codes don't follow declaration order: WALLET_TOP_UP uses 7 but is declared after the 300
     * to 600 codes.
     */
    WALLET_TOP_UP(7);

    private int value;

    OperationsSubType(int i) {
        this.value = i;
    }

    /**
     * Searches linearly by code: 400 gives TRANSFER_TO_LOYALTY_ACCOUNT_POINTS, and an unused code
     * such as 6 gives null instead of an exception.
     */
    @JsonCreator
    public static OperationsSubType fromInt(int b) {
        for (OperationsSubType type : values()) {
            if (type.toInt() == b) {
                return type;
            }
        }
        return null;
    }

    @JsonValue
    public int toInt() {
        return this.value;
    }
}
