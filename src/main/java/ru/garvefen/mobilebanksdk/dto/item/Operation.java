package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Common part of a history record and of a template or recent operation: what was paid, when, with
 * which fee, and the statuses the operation went through (newest first).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Operation implements Serializable {
    private BigDecimal amount;
    private String currency;
    private String description;
    private String timestamp;
    private String type;
    private BigDecimal feeAmount;
    private String feeCurrency;
    private List<Output> details;
    /**
     * The server sends additional information as an object of label: value pairs.
     */
    @JsonProperty("additionalInformation")
    private Map<String, String> additionalInformation = new LinkedHashMap<>();
    private List<OperationStatus> operationStatuses = new ArrayList<>();

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(BigDecimal feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getFeeCurrency() {
        return feeCurrency;
    }

    public void setFeeCurrency(String feeCurrency) {
        this.feeCurrency = feeCurrency;
    }

    public List<Output> getDetails() {
        return details;
    }

    public void setDetails(List<Output> details) {
        this.details = details;
    }

    /**
     * Each label: value pair as a string output, in the order the server sent them; empty when
     * there are none.
     */
    @JsonIgnore
    public List<Output> getAdditionalInformation() {
        List<Output> outputs = new ArrayList<>();
        if (additionalInformation != null) {
            for (Map.Entry<String, String> entry : additionalInformation.entrySet()) {
                outputs.add(new StringOutput(entry.getValue(), entry.getKey()));
            }
        }
        return outputs;
    }

    public List<OperationStatus> getOperationStatuses() {
        return operationStatuses;
    }

    public void setOperationStatuses(List<OperationStatus> operationStatuses) {
        this.operationStatuses = operationStatuses;
    }
}
