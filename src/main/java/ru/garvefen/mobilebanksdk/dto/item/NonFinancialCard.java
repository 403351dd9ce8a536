/*
 * Serializable card data with two enums mapped by Jackson: Type is written as its display string
 * and Status as its int code. Both are read back by a linear search over values(), and any input
 * that matches no constant gives null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public class NonFinancialCard implements Serializable {
    public String id;
    public String number;
    public String expDate;
    public NonFinancialCard.Type type;
    public NonFinancialCard.Status status;
    public String dateDisplayFormat;

    public NonFinancialCard() {
    }

    public enum Type implements Serializable {
        PRIORITY_PASS("Priority Pass"),
        IAPA("IAPA");

        private String type;

        private Type(String type) {
            this.type = type;
        }

        /**
         * Matches against toString(), so the JSON must carry the display text: "Priority Pass"
         * gives PRIORITY_PASS, but the constant name "PRIORITY_PASS" gives null, and so does a
         * null input because equals(null) is false.
         */
        @JsonCreator
        public static NonFinancialCard.Type fromString(String typeStr) {
            NonFinancialCard.Type[] types = values();
            int count = types.length;

            for(int i = 0; i < count; ++i) {
                NonFinancialCard.Type type = types[i];
                if(type.toString().equals(typeStr)) {
                    return type;
                }
            }

            return null;
        }

        @JsonValue
        public String toString() {
            return this.type;
        }
    }

    public enum Status implements Serializable {
        VALID(0),
        EXPIRED(1);

        private int type;

        Status(int type) {
            this.type = type;
        }

        @JsonCreator
        public static NonFinancialCard.Status fromInt(int type) {
            NonFinancialCard.Status[] statuses = values();
            int count = statuses.length;

            for(int i = 0; i < count; ++i) {
                NonFinancialCard.Status status = statuses[i];
                if(status.toInt() == type) {
                    return status;
                }
            }

            return null;
        }

        @JsonValue
        public int toInt() {
            return this.type;
        }
    }
}
