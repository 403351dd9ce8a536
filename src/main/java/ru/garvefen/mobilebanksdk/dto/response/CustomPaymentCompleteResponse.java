/*
 * Extends the operation completion response with a JSON payload string and a flash value, and
 * converts that payload to and from objects with DtoObjectMapper.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import android.util.Log;

import com.garratro.android.pdk.presenter.dto.CommonPayloadResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;

public class CustomPaymentCompleteResponse extends OperationCompleteResponse {

    /**
     * Empty by default, so getResponseInstance returns null until a payload is set.
     */
    protected String payload = "";
    protected String flash;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    @JsonIgnore
    public OperationCompleteResponse setPayloadFromObject(Object object) {
        try {
            payload = DtoObjectMapper.create().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.e("CustomPaymentComplete ", "Cannot parse payload object to string", e);
        }
        return this;
    }

    /**
     * Parses payload as valueType. It returns null for a null or empty payload, and also, after
     * logging, when parsing fails, so a null result does not tell those cases apart.
     */
    @JsonIgnore
    public <T extends CommonPayloadResponse> T getResponseInstance(Class<T> valueType) {
        if (payload == null || payload.isEmpty()) {
            return null;
        }
        try {
            return DtoObjectMapper.create().readValue(payload, valueType);
        } catch (IOException e) {
            Log.e("CustomPaymentComplete", "Cannot convert string payload to  object", e);
        }
        return null;
    }
}
