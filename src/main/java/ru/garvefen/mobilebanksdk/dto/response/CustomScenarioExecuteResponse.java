/*
 * Extends the custom scenario response with a 3-D Secure request object bound to the JSON key
 * 3DSReq. It keeps its own confirmation descriptor and transaction reference in place of the
 * parent's.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.D3SReq;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomScenarioExecuteResponse extends CustomScenarioResponse {

    /**
     * The key starts with a digit and cannot match a Java field name, so it is bound explicitly
     * here and on both accessors.
     */
    @JsonProperty("3DSReq")
    protected D3SReq d3SReq;
    private ConfirmRequestDescriptor confirmReq;
    private String transRef;

    /**
     * These overrides read and write this class's private fields, so the parent's fields of the
     * same names stay unset when Jackson calls these setters.
     */
    @Override
    public ConfirmRequestDescriptor getConfirmRequestDescriptor() {
        return confirmReq;
    }


    @Override
    public void setConfirmReq(ConfirmRequestDescriptor confirmReq) {
        this.confirmReq = confirmReq;
    }


    @Override
    public String getTransRef() {
        return transRef;
    }


    @Override
    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }


    @JsonProperty("3DSReq")
    public D3SReq getD3SReq() {
        return d3SReq;
    }

    @JsonProperty("3DSReq")
    public void setD3SReq(D3SReq d3SReq) {
        this.d3SReq = d3SReq;
    }
}
