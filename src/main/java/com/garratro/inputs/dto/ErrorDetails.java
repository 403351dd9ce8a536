package com.garratro.inputs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A server's error for one field: id names the input, message is shown under it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDetails implements Serializable {

    private String id;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
