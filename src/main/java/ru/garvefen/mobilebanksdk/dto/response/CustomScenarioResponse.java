/*
 * Holds the outcome of a custom scenario step: a transaction reference, a flash value, a JSON
 * payload string and an optional confirmation descriptor, with unknown JSON keys ignored. The
 * payload is a serialized object that setPayloadFromObject writes and getResponseInstance reads
 * back, both through DtoObjectMapper. A caller stores an object with the first method and recovers
 * it as a chosen CommonPayloadResponse subtype with the second.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import android.util.Log;

import com.garratro.android.pdk.presenter.dto.CommonPayloadResponse;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomScenarioResponse extends MainResponse {

    private String transRef;
    /**
     * flash and payload default to empty strings rather than null.
     */
    private String flash = "";
    private String payload = "";
    private ConfirmRequestDescriptor confirmReq;

    /**
     * Deserialization binds the confirmReq key through setConfirmReq, not through this getter's
     * name.
     */
    public ConfirmRequestDescriptor getConfirmRequestDescriptor() {
        return confirmReq;
    }

    public void setConfirmReq(ConfirmRequestDescriptor confirmReq) {
        this.confirmReq = confirmReq;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Writes the object as JSON into payload and returns this. A serialization failure is logged
     * and the earlier payload is kept.
     */
    @JsonIgnore
    public CustomScenarioResponse setPayloadFromObject(Object object) {
        try {
            payload = DtoObjectMapper.create().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.e("CustomScenarioResponse ", "Cannot parse payload object to string", e);
        }
        return this;
    }

    /**
     * Returns null for a null or empty payload and, after logging, when the JSON does not parse as
     * valueType.
     */
    @JsonIgnore
    public <T extends CommonPayloadResponse> T getResponseInstance(Class<T> valueType) {
        if (payload == null || payload.isEmpty()) {
            return null;
        }
        try {
            return DtoObjectMapper.create().readValue(payload, valueType);
        } catch (IOException e) {
            Log.e("CustomScenarioResponse", "Cannot convert string payload to  object", e);
        }
        return null;
    }

}
