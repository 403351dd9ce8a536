/*
 * Jackson builds one status entry per step from JSON and ignores unknown properties. isFinal is
 * derived from type and marked JsonIgnore, so it is never written out as a property of its own.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One step in the life of an operation; an operation lists them newest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationStatus implements Serializable {

    public enum Type implements Serializable {
        PROCESSING, COMPLETED, REJECTED, CANCELLED
    }

    private String id;
    /**
     * Kept as the server's raw string; nothing here parses or compares it.
     */
    private String timestamp;
    /**
     * Defaults to false when the JSON omits it.
     */
    private boolean cancellable;
    private Type type;

    /**
     * Only a processing operation can still change its status.
     */
    @JsonIgnore
    public boolean isFinal() {
        // A null type is not PROCESSING, so a status with no type also counts as final, like
        // COMPLETED, REJECTED and CANCELLED.
        return type != Type.PROCESSING;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
