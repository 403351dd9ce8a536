/*
 * Request state for a custom scenario step: a flash value, a pid, a JSON payload string, a
 * confirmation strategy, and card and account identifiers. Flash can be taken directly from a
 * previous CustomScenarioResponse. The payload can also be set and read as a typed object. Both
 * directions create a new DtoObjectMapper on each call and log failures instead of throwing.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;

public class CustomScenarioRequest {

    private final String TAG = "CustomScenarioRequest";

    private String flash;

    private String pid;

    private String payload;

    private String confirmationStrategy;

    private String card;

    private String account;

    public CustomScenarioRequest() {
    }

    public CustomScenarioRequest(String s) {
        this.flash = s;
    }

    /**
     * A null response leaves flash null instead of failing.
     */
    public CustomScenarioRequest(CustomScenarioResponse response) {
        if (response != null) {
            this.flash = response.getFlash();
        }
    }

    public String getConfirmationStrategy() {
        return confirmationStrategy;
    }

    public void setConfirmationStrategy(String confirmationStrategy) {
        this.confirmationStrategy = confirmationStrategy;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * On a serialization error the previous payload string is kept unchanged, and the error is
     * only logged.
     */
    public void setPayloadObject(Object payload) {
        try {
            this.payload = DtoObjectMapper.create().writeValueAsString(payload);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Cannot parse payload object to string", e);
        }
    }

    /**
     * Catches any exception, not only JSON errors. A payload that cannot be read as objCls
     * therefore yields null, and callers must check for null.
     */
    public <T> T getPaylodObject(Class<T> objCls) {
        T res = null;
        try {
            res = DtoObjectMapper.create().readValue(this.payload, objCls);
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse payload JSON", e);
        }
        return res;
    }
}
