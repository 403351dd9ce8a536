package ru.garvefen.mobilebanksdk.dto.response.common;

import com.garratro.outputs.dto.item.Output;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.D3SReq;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;

/**
 * Result of an execute call. Result 108 asks for the confirmation described by confirmReq, and
 * 129 for the 3-D Secure check in d3SReq; both are then completed under transRef.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonExecuteResponse extends OperationCompleteResponse implements Serializable {

    private BigDecimal fee;
    private String currency;
    private ConfirmRequestDescriptor confirmReq;
    /**
     * "3DSReq" starts with a digit and cannot be a Java name.
     */
    @JsonProperty("3DSReq")
    private D3SReq d3SReq;
    private List<Output> details;

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ConfirmRequestDescriptor getConfirmReq() {
        return confirmReq;
    }

    public void setConfirmReq(ConfirmRequestDescriptor confirmReq) {
        this.confirmReq = confirmReq;
    }

    @JsonProperty("3DSReq")
    public D3SReq getD3SReq() {
        return d3SReq;
    }

    @JsonProperty("3DSReq")
    public void setD3SReq(D3SReq d3SReq) {
        this.d3SReq = d3SReq;
    }

    public List<Output> getDetails() {
        return details;
    }

    public void setDetails(List<Output> details) {
        this.details = details;
    }
}
