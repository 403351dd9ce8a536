/*
 * Execution step of a custom scenario. On top of the scenario request it adds amount and currency
 * as strings, a confirmation value, a transaction reference and a map of secure parameters.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.util.Map;

public class CustomScenarioExecuteRequest extends CustomScenarioRequest {

    private String amount;

    private String currency;

    private String confirmVal;

    private String transRef;

    private Map<String, String> secureParameters;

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

    public String getConfirmVal() {
        return confirmVal;
    }

    public void setConfirmVal(String confirmVal) {
        this.confirmVal = confirmVal;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    /**
     * Passes the string to the parent as flash; every other field starts null until its setter
     * runs.
     */
    public CustomScenarioExecuteRequest(String s) {
        super(s);
    }

    public Map<String, String> getSecureParameters() {
        return secureParameters;
    }

    public void setSecureParameters(Map<String, String> secureParameters) {
        this.secureParameters = secureParameters;
    }
}
