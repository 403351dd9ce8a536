/*
 * Maps business types to and from their JSON strings: toString supplies the written value, and
 * fromString returns the constant with an exactly matching string, or null for anything else,
 * including null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BusinessType {
    GENERIC("GENERIC"),PURCHASE("PURCHASE");

    private String type;
    private BusinessType(String type) {
        this.type = type;
    }

    @JsonValue
    @Override
    public String toString(){
        return type;
    }

    @JsonCreator
    public static BusinessType fromString(String text) {
        for (BusinessType t : BusinessType.values()) {
            if (t.toString().equals(text)) {
                return t;
            }
        }
        return null;
    }
}
