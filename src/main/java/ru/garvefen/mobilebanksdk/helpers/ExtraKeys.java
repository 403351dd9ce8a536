/*
 * Gathers the string keys used to store and read values passed between components under one class,
 * so the writer and the reader use the same spelling. Several values differ from their constant
 * names: MONEY_RESOURCE_ID is "accountId", CARD_SCID is "scid", and PAYMENT_SOURCE and
 * PAYMENT_TARGET are "source" and "target".
 */
package ru.garvefen.mobilebanksdk.helpers;

public class ExtraKeys {
    public static final String TITLE = "title";
    public static final String IS_FOR_SELECT = "is_for_select";
    public static final String CARD_SCID = "scid";
    /**
     * Unlike the other keys, this value contains a space rather than an underscore.
     */
    public static final String CARD_NAME = "card name";
    public static final String CARD = "card";
    public static final String MONEY_STORAGE = "money_storage";
    public static final String MONEY_STORAGE_ENTRY = "money_storage_entry";
    public static final String CARD_SMS_SERVICE = "card_sms_service";
    public static final String BRANCHE = "branche";
    public static final String MODULES_V1_0_HEADER = "modules_v1.0_header";
    public static final String PRESENTER_CREATOR = "presenter_creator";
    public static final String PRESENTER_BUNDLE = "presenter_bundle";
    public static final String PIN = "pin";
    public static final String PIN_MESSAGE = "pin_message";
    public static final String ID = "id";
    public static final String IS_MINI_STATEMENT = "is_mini_statement";
    public static final String OPERATION_ACTIVITY_PARAMS = "operation_activity_params";
    public static final String EXECUTION_ADAPTER = "execution_adapter";
    public static final String MONEY_RESOURCE_ID = "accountId";
    public static final String IS_NOT_ACTIVE_ALLOWED = "is_not_active_allowed";
    public static final String IS_ACTIVATION_ENABLED = "is_activation_enabled";
    public static final String PAYMENT_SOURCE = "source";
    public static final String PAYMENT_TARGET = "target";
}
