/*
 * Holds an amount and currency pair that Jackson can fill from JSON and Java serialization can
 * write. The amount reads as zero when absent, and the currency starts as an empty string.
 */
package com.garratro.outputs.dto.item.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoneyParameterObject implements Serializable {
    public MoneyParameterObject() {
    }

    public MoneyParameterObject(BigDecimal amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    /**
     * Protected so that NullableMoneyParameterObject can read the raw field and skip the zero
     * fallback.
     */
    protected BigDecimal amount = BigDecimal.valueOf(0);

    public BigDecimal getAmount() {
        // A null set through setAmount or JSON reads back as zero here, so callers formatting the
        // amount get a number.
        return amount != null ? amount : BigDecimal.valueOf(0);
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * getCurrency returns this as stored, so a null set here reads back as null.
     */
    protected String currency = "";
}
