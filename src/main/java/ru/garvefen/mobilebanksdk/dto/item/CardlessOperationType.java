/*
 * Maps cardless operation types to JSON strings that differ from the constant names; for example,
 * ATM is written as ATM-CASHWITHDRAWAL. fromString matches exactly and case-sensitively, returning
 * null for unknown or null text.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CardlessOperationType {
    ATM("ATM-CASHWITHDRAWAL"), POS("POS-PURCHASE");

    private String type;
    private CardlessOperationType(String type) {
        this.type = type;
    }

    @JsonValue
    @Override
    public String toString(){
        return type;
    }

    @JsonCreator
    public static CardlessOperationType fromString(String text) {
        for (CardlessOperationType t : CardlessOperationType.values()) {
            if (t.toString().equals(text)) {
                return t;
            }
        }
        return null;
    }
}
