/*
 * Serializable request that executes a recent operation identified by uid. All fields are public,
 * and three constructors cover different flows. Whichever values a constructor does not set stay
 * null, except memo and confirmVal, which start empty.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.garratro.outputs.Money;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class RecentExecuteRequest implements Serializable {
    public String uid;
    public Money amountMoney;
    public Money targetAmountMoney;
    public Map<String, String> dynamicParameters;
    public Map<String, String> secureParams;
    public BigDecimal operationRate;
    public String transRef;
    /**
     * memo and confirmVal default to "" instead of null; only the second constructor replaces
     * confirmVal.
     */
    public String memo = "";
    public String confirmVal = "";
    public String baseDirectionAmount;

    /**
     * Conversion-style form: sets the target amount, rate and base direction, and leaves
     * secureParams null.
     */
    public RecentExecuteRequest(String uid, Money amountMoney,
                                Money targetAmountMoney, BigDecimal operationRate,
                                String transRef, String baseDirectionAmount) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.targetAmountMoney = targetAmountMoney;
        this.operationRate = operationRate;
        this.transRef = transRef;
        this.baseDirectionAmount = baseDirectionAmount;
    }

    public RecentExecuteRequest(String uid, Money amountMoney,
                                String transRef, String confirmationId, Map<String, String> secureParams) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.transRef = transRef;
        // confirmationId is stored as confirmVal, so passing null replaces the empty default with
        // null.
        this.confirmVal = confirmationId;
        this.secureParams = secureParams;
    }

    /**
     * Leaves confirmVal as "" and leaves the target amount, rate and base direction null.
     */
    public RecentExecuteRequest(String uid, Money amountMoney, String transRef,
                                Map<String, String> secureParams) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.transRef = transRef;
        this.secureParams = secureParams;
    }
}
