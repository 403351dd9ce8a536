/*
 * Holds one preset amount that Jackson reads from JSON: a label and a nested Amount of amount and
 * currency, each a plain getter/setter pair. Unknown JSON fields are ignored at both levels, and
 * both classes are Serializable.
 */
package com.garratro.inputs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One preset amount of a money input; an empty label shows the formatted amount instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AmountSelectionListEntry implements Serializable {

    private String label;
    private Amount value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Amount getValue() {
        return value;
    }

    public void setValue(Amount value) {
        this.value = value;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Amount implements Serializable {

        /**
         * Kept as a String rather than a number, so the amount's text is held exactly as given and
         * any parsing is left to its users.
         */
        private String amount;
        private String currency;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
