/*
 * A mutable bean for executing an operation, holding the amount, the money source and the
 * parameter map. Every field starts null and is filled through the setters before sending.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.outputs.Money;

import java.io.Serializable;
import java.util.Map;

/**
 * Fields shared by the payment and transfer execute requests.
 */
public class OperationExecuteRequest implements Serializable {
    /**
     * Money comes from the outputs library, which defines its amount and currency format.
     */
    private Money amountMoney;
    private String sourceId;
    private OperationSourceType sourceType;
    /**
     * Values are strings, so callers must turn numbers or dates into text before putting them in.
     */
    private Map<String, String> params;
    private String confirmVal;

    public Money getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(Money amountMoney) {
        this.amountMoney = amountMoney;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public OperationSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(OperationSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getConfirmVal() {
        return confirmVal;
    }

    public void setConfirmVal(String confirmVal) {
        this.confirmVal = confirmVal;
    }
}
