/*
 * Extends Operation with a business type, a tid and a transaction state, each read and written
 * through a plain getter and setter.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of making deserialization fail, so extra fields in
 * the input do not stop parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationRecord extends Operation {
    /**
     * A fixed serial version keeps Java serialization from computing one from the class's shape.
     */
    private static final long serialVersionUID = 407190158691371703L;
    private BusinessType businessType;
    private String tid;
    private String transactionState;

    public BusinessType getBusinessType() {
        return this.businessType;
    }

    public String getTid() {
        return this.tid;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTransactionState() {
        return this.transactionState;
    }

    public void setTransactionState(String transactionState) {
        this.transactionState = transactionState;
    }
}
