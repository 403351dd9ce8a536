/*
 * An immutable amount paired with a currency code. String amounts are parsed with commas stripped,
 * and addition returns a new instance.
 */
package com.garratro.outputs;

import java.io.Serializable;
import java.math.BigDecimal;

public class Money implements Serializable {

    private final String currencyCode;
    private final BigDecimal sum;

    public Money(String amount, String currencyCode) {
        this(parse(amount),currencyCode);
    }

    public Money(BigDecimal sum, String currencyCode) {
        this.currencyCode = currencyCode;
        this.sum = sum;
    }

    /**
     * Commas are treated as grouping marks, so "1,234.50" becomes 1234.50. Any failure, including
     * null or non-numeric input, yields zero instead of throwing.
     */
    public static BigDecimal parse(String amount) {
        try
        {
            return new BigDecimal(amount.replace(",",""));
        } catch (Exception e)
        {
            return new BigDecimal(0);
        }
    }
    public BigDecimal getSum() {
        return sum;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * The result keeps this currency, and this instance is unchanged.
     */
    public Money add(BigDecimal other){
        return new Money(this.sum.add(other),currencyCode );
    }
}
