/*
 * Extends OperationTemplate with a transfer target, memo, flags and full name. The getters replace
 * missing values with defaults. A null targetId or fullName reads as "", and a null targetType
 * reads as NOT_SPECIFIED. memo is returned as stored, so it may be null. getType is fixed to
 * "transfer", the same string as OperationTemplate.TYPE_TRANSFER, so every subclass reports itself
 * as a transfer.
 */
package ru.garvefen.mobilebanksdk.dto.item.template;

import com.garratro.inputs.dto.OperationSourceType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * <p>
 * {@code AbstractTransferTemplate} is a base transfer template entry.
 * Contains common template transfer entry fields.
 * <p>
 * {@code getType} returns the transfer operation type.
 * */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractTransferTemplate extends OperationTemplate {
    private String targetId;
    private String memo;
    private OperationSourceType targetType;
    private int flags;
    private String fullName;

    public String getTargetId() {
        // Callers never get null. An unset target reads as the empty string.
        return targetId == null ? "" : targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public OperationSourceType getTargetType() {
        // NOT_SPECIFIED stands in when the payload carried no target type.
        return targetType == null ? OperationSourceType.NOT_SPECIFIED : targetType;
    }

    public void setTargetType(OperationSourceType targetType) {
        this.targetType = targetType;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String getType() {
        // This is a literal rather than TYPE_TRANSFER, so the two must be kept equal by hand.
        return "transfer";
    }

    public String getFullName() {
        return fullName == null ? "" : fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
