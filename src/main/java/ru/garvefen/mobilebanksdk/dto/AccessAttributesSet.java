/*
 * Pairs each account access key with the card key of the same role, account first and card second.
 */
package ru.garvefen.mobilebanksdk.dto;

/**
 * Grouped (logically related) account and card access attributes.
 */

public class AccessAttributesSet {
    /**
     * Both elements hold the same text, since Account.PAYMENT_SOURCE and Card.PAYMENT_SOURCE are
     * both payment_source.
     */
    public static String[] PAYMENT_SOURCE = {AccessAttributes.Account.PAYMENT_SOURCE, AccessAttributes.Card.PAYMENT_SOURCE};
    public static String[] TRANSFER_SOURCE = {AccessAttributes.Account.TRANSFER_SOURCE, AccessAttributes.Card.TRANSFER_SOURCE};
    public static String[] TRANSFER_TARGET = {AccessAttributes.Account.TRANSFER_TARGET, AccessAttributes.Card.TRANSFER_TARGET};
    public static String[] SERVICE_REQUESTS = {AccessAttributes.Account.SERVICE_REQUESTS, AccessAttributes.Card.SERVICE_REQUESTS};

}
