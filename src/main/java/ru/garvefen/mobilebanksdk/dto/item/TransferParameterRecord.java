/*
 * A single id and value pair. Jackson builds it through the no-arg constructor and the setters,
 * and code can build it directly with the two-argument constructor.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One id: value parameter of a transfer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferParameterRecord implements Serializable {
    private String id;
    private String value;

    /**
     * Jackson needs this to create the object empty before calling the setters.
     */
    public TransferParameterRecord() {
    }

    public TransferParameterRecord(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
