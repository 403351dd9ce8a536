/*
 * Payment template that carries a dynamic operation described by an integer id, a display name, a
 * group and a map of string parameters. The provider name and category name prefer the operation's
 * own name and group. When those are empty, they fall back to the values the base payment template
 * computes. Callers can therefore show a dynamic payment wherever an ordinary payment template is
 * shown.
 */
package ru.garvefen.mobilebanksdk.dto.item.template.dynamic;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.template.AbstractPaymentTemplate;

/**
 * Unknown JSON fields are skipped while deserializing instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicPaymentTemplate extends AbstractPaymentTemplate implements DynamicOperationTemplate {
    private int operationID;
    private String operationName;
    private Map<String, String> dynamicParams;
    private String operationGroup;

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

    @Override
    public String getProviderName() {
        // TextUtils.isEmpty treats null and "" alike, so an operationName of "" also falls back to
        // the parent's provider name.
        if (!TextUtils.isEmpty(operationName)) {
            return operationName;
        } else {
            return super.getProviderName();
        }
    }

    @Override
    public String getCategoryName() {
        // Same fallback for the category: a null or "" operationGroup defers to the base
        // template's category.
        if (!TextUtils.isEmpty(operationGroup)) {
            return operationGroup;
        } else {
            return super.getCategoryName();
        }
    }
}
