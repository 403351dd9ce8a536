/*
 * Payment execution request that adds to the base execute request a provider pid, a transaction
 * reference, dynamic parameters and secure parameters. It has a no-arg constructor and a getter
 * and setter for each field declared here, so a bean-style serializer can fill it.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;
import java.util.Map;

public class PaymentExecuteRequest extends OperationExecuteRequest implements Serializable {
    private String pid;
    private String transRef;
    private Map<String, String> dynamicParameters;
    private Map<String, String> secureParams;

    public PaymentExecuteRequest() {
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public String getTransRef() {
        return transRef;
    }

    public Map<String, String> getDynamicParameters() {
        return dynamicParameters;
    }

    public void setDynamicParameters(Map<String, String> dynamicParameters) {
        this.dynamicParameters = dynamicParameters;
    }

    public Map<String, String> getSecureParams() {
        return secureParams;
    }

    public void setSecureParams(Map<String, String> secureParams) {
        this.secureParams = secureParams;
    }
}
