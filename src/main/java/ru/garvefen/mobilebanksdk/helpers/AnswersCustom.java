/*
 * Holds string constants for analytics-style event names, covering executed payments and transfers
 * and ones opened from recent operations or templates, plus a success attribute key.
 */
package ru.garvefen.mobilebanksdk.helpers;

public class AnswersCustom {
    public static final String EVENT_PAYMENT = "Executed payment";
    public static final String EVENT_TRANSFER = "Executed transfer";
    public static final String EVENT_PAYMENT_RECENT = "Open payment from recent";
    public static final String EVENT_PAYMENT_TEMPLATE = "Open payment from template";
    public static final String EVENT_TRANSFER_RECENT = "Open transfer from recent";
    public static final String EVENT_TRANSFER_TEMPLATE = "Open transfer from template";

    public static final String ATTR_SUCCESS = "Success";
}
