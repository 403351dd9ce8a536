/*
 * Holds one id, label and value triple that an operation check returns, plus a visibility flag.
 * Jackson fills it through the setters and drops any JSON property it has no field for.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A parameter the check of an operation returns; only visible ones are shown for confirmation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationDynamicParameter implements Serializable {
    private String id;
    private String label;
    private String value;
    /**
     * Defaults to false, so a parameter whose JSON omits visible counts as hidden.
     */
    private boolean visible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
