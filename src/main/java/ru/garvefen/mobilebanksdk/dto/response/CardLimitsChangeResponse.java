/*
 * Carries the result of a card limit change, exposing an amount and an operation count through
 * accessors.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.math.BigDecimal;

public class CardLimitsChangeResponse extends MainResponse {

    private BigDecimal amount;
    /**
     * Defaults to Integer.MAX_VALUE when the response omits the count, not to 0.
     */
    private int opCount = Integer.MAX_VALUE;
    private String currency;
    private String uid;
    private Integer active;

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setOpCount(int opCount) {
        this.opCount = opCount;
    }

    public int getOpCount() {
        return opCount;
    }
}
