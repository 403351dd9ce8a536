/*
 * Transfer template whose only difference is that it reports its type as "repayment".
 */
package ru.garvefen.mobilebanksdk.dto.item.template.fixed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RepaymentTemplate extends TransferTemplate {
    @Override
    public String getType() {
        return "repayment";
    }
}
