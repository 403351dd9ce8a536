/*
 * A key and value pair that DetectMobileOperatorPayloadRequest puts in its parameter list. The
 * empty constructor lets a bean deserializer such as Jackson rebuild it through the setters.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * One key and value of a payload request's parameter list.
 */
public class PayloadPair implements Serializable {
    private String key;
    private String value;

    public PayloadPair() {
    }

    public PayloadPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
