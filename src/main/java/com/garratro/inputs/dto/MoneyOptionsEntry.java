/*
 * Serializable options for a money field: the allowed currencies as one comma-separated string,
 * whether the currency may be changed, and a default currency, with a helper that splits the
 * string into a list.
 */
package com.garratro.inputs.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Расширение параметров денег
 */

public class MoneyOptionsEntry implements Serializable {
    private String availableCurrencies; //список возможных валют
    /**
     * Defaults to true, so the currency stays editable unless it is set otherwise.
     */
    private boolean currencyEditable = true; //можно ли менять валюту
    private String defaultCurrency; //валюта по-умолчанию

    public MoneyOptionsEntry() {
    }

    public String getAvailableCurrencies() {
        return availableCurrencies;
    }

    public void setAvailableCurrencies(final String availableCurrencies) {
        this.availableCurrencies = availableCurrencies;
    }

    public boolean isCurrencyEditable() {
        return currencyEditable;
    }

    public void setCurrencyEditable(final boolean currencyEditable) {
        this.currencyEditable = currencyEditable;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(final String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /**
     * JsonIgnore keeps this derived list out of JSON, so only the raw string is serialized.
     */
    @JsonIgnore
    public List<String> getAvailableCurrenciesAsList() {
        // Example: "A,B" becomes [A, B], and "A, B" keeps the space in " B". The list is
        // fixed-size, and a null string gives null rather than an empty list.
        return availableCurrencies == null ? null : Arrays.asList(availableCurrencies.split(","));
    }
}
