/*
 * Maps each delivery method constant to a fixed JSON string, "home" or "branch"; toString returns
 * that string, Jackson writes it through @JsonValue and reads it back through the @JsonCreator
 * fromString.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Delivery method
 */
public enum DeliveryMethod {
    /**
     * home
     */
    HOME("home"),

    /**
     * branch
     */
    BRANCH("branch");

    private String type;

    private DeliveryMethod(String type) {
        this.type = type;
    }

    @JsonCreator
    public static DeliveryMethod fromString(String string) {
        // Compares against toString, not against the constant name, so "home" matches but "HOME"
        // does not; null or any unknown text falls through and returns null instead of throwing.
        for (DeliveryMethod type : DeliveryMethod.values()) {
            if (type.toString().equals(string)) {
                return type;
            }
        }
        return null;
    }

    @JsonValue
    @Override
    public String toString() {
        return type;
    }
}
