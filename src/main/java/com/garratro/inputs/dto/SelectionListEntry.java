/*
 * A Jackson-readable, Serializable pair of label and value for one choice, with unknown JSON
 * fields ignored.
 */
package com.garratro.inputs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One choice of a select input: label is shown, value is sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectionListEntry implements Serializable {

    public static final int TYPE_UNKNOWN = 0;

    /**
     * Both fields stay null until Jackson or a caller sets them.
     */
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
