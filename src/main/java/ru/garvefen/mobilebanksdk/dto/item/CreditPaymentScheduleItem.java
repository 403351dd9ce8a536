/*
 * Holds one row of a credit payment schedule as a plain Jackson bean: a timestamp string, a row
 * number, five BigDecimal amounts and a repayment period. Unknown JSON properties are ignored. The
 * class does no validation or arithmetic of its own, so callers get whatever values were
 * deserialized.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditPaymentScheduleItem implements Serializable {

    private String timestamp;
    /**
     * number and repaymentPeriod are primitives, so a field absent from the JSON reads as 0, while
     * an absent timestamp or BigDecimal field stays null.
     */
    private int number;
    /**
     * BigDecimal keeps the amounts exact instead of rounding them through binary floating point.
     */
    private BigDecimal balanceInAmount;
    private BigDecimal balanceOutAmount;
    private BigDecimal fullPaymentAmount;
    private BigDecimal mainDebtAmount;
    private BigDecimal percentsAmount;
    private int repaymentPeriod;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public BigDecimal getBalanceInAmount() {
        return balanceInAmount;
    }

    public void setBalanceInAmount(BigDecimal balanceInAmount) {
        this.balanceInAmount = balanceInAmount;
    }

    public BigDecimal getBalanceOutAmount() {
        return balanceOutAmount;
    }

    public void setBalanceOutAmount(BigDecimal balanceOutAmount) {
        this.balanceOutAmount = balanceOutAmount;
    }

    public BigDecimal getFullPaymentAmount() {
        return fullPaymentAmount;
    }

    public void setFullPaymentAmount(BigDecimal fullPaymentAmount) {
        this.fullPaymentAmount = fullPaymentAmount;
    }

    public BigDecimal getMainDebtAmount() {
        return mainDebtAmount;
    }

    public void setMainDebtAmount(BigDecimal mainDebtAmount) {
        this.mainDebtAmount = mainDebtAmount;
    }

    public BigDecimal getPercentsAmount() {
        return percentsAmount;
    }

    public void setPercentsAmount(BigDecimal percentsAmount) {
        this.percentsAmount = percentsAmount;
    }

    public int getRepaymentPeriod() {
        return repaymentPeriod;
    }

    public void setRepaymentPeriod(int repaymentPeriod) {
        this.repaymentPeriod = repaymentPeriod;
    }
}
