/*
 * Serializable base request that holds only a final method name. The @JsonProperty on the
 * constructor parameter lets Jackson build it from JSON without setters.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommonPayloadRequest implements Serializable {

    protected final String method;

    public String getMethod() {
        return method;
    }

    public CommonPayloadRequest(@JsonProperty("method") String method) {
        this.method = method;
    }
}
