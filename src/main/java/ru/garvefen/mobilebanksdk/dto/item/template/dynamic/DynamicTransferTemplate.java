/*
 * Adds to the transfer template the identity of a dynamic operation and the values entered for it,
 * keyed by parameter id. DynamicRepaymentTemplate reuses all of this and changes only getType.
 */
package ru.garvefen.mobilebanksdk.dto.item.template.dynamic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.template.AbstractTransferTemplate;

/**
 * A transfer made through a dynamic operation: which operation of which group, and the values of
 * its parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicTransferTemplate extends AbstractTransferTemplate implements DynamicOperationTemplate {
    /**
     * An int, so it is 0 when the JSON omits it.
     */
    private int operationID;
    private String operationName;
    private String operationGroup;
    /**
     * Has no default, so it is null when absent, unlike the params list of payment templates.
     * Values are strings, so numbers are stored as text.
     */
    private Map<String, String> dynamicParams;

    public int getOperationID() {
        return operationID;
    }

    public void setOperationID(int operationID) {
        this.operationID = operationID;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationGroup() {
        return operationGroup;
    }

    public void setOperationGroup(String operationGroup) {
        this.operationGroup = operationGroup;
    }

    public Map<String, String> getDynamicParams() {
        return dynamicParams;
    }

    public void setDynamicParams(Map<String, String> dynamicParams) {
        this.dynamicParams = dynamicParams;
    }
}
