/*
 * Base PaymentSourceItem that stores the source id, source type, currency and optional parent and
 * returns them from the getters. Building the view, the storage entry, the allowed check and the
 * parameter value is left to subclasses.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import com.garratro.inputs.dto.OperationSourceType;

public abstract class PaymentSourceItemAbs implements PaymentSourceItem {

    public static String EXTRA_KEY = "payment_source";

    private String sourceID;
    private OperationSourceType sourceType;
    private String currency;
    private PaymentSourceItem parent;

    /**
     * Passes a null parent, so getParent() returns null for sources made this way.
     */
    public PaymentSourceItemAbs(String sourceID, OperationSourceType sourceType, String currency) {
        this(sourceID, sourceType, currency, null);
    }

    /**
     * Values are stored as given, with no null checks, so a null currency or type is returned as
     * is.
     */
    public PaymentSourceItemAbs(String sourceID, OperationSourceType sourceType, String currency, PaymentSourceItem parent) {
        this.sourceID = sourceID;
        this.sourceType = sourceType;
        this.currency = currency;
        this.parent = parent;
    }

    @Override
    public OperationSourceType getSourceType() {
        return sourceType;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public String getSourceID() {
        return sourceID;
    }

    @Override
    public PaymentSourceItem getParent() {
        return parent;
    }

}
