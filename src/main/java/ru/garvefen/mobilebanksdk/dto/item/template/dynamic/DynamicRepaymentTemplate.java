package ru.garvefen.mobilebanksdk.dto.item.template.dynamic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A credit repayment made through a dynamic operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicRepaymentTemplate extends DynamicTransferTemplate {
    /**
     * Fixed value, equal to OperationTemplate.TYPE_REPAYMENT.
     */
    @Override
    public String getType() {
        return TYPE_REPAYMENT;
    }
}
