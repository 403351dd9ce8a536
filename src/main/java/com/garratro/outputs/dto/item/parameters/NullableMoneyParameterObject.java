/*
 * Variant of the money object whose amount getter returns the raw field, so a null amount stays
 * null.
 */
package com.garratro.outputs.dto.item.parameters;

import java.math.BigDecimal;

public class NullableMoneyParameterObject extends MoneyParameterObject {
    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    public NullableMoneyParameterObject(BigDecimal bigDecimal, String s) {
        super(bigDecimal, s);
    }

    /**
     * With no arguments the amount keeps the inherited zero default.
     */
    public NullableMoneyParameterObject() {
    }
}
