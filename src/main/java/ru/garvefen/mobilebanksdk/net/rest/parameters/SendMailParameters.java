/*
 * Groups thirteen request key names as public static final String fields of a class rather than an
 * enum, so callers use the strings directly with no getName call.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public class SendMailParameters {

    /**
     * Being compile-time constants, these strings are copied into calling classes when those are
     * compiled, so changing a value needs those callers rebuilt; each value is the field name in
     * camel case, e.g. OPERATION_DATETIME is "operationDatetime".
     */
    public static final String UID = "uid";
    public static final String TO = "to";
    public static final String SOURCE_TYPE = "sourceType";
    public static final String SOURCE_ID = "sourceId";
    public static final String TARGET_TYPE = "targetType";
    public static final String TARGET_ID = "targetId";
    public static final String ACCOUNT_ID = "accountId";
    public static final String CURRENCY = "currency";
    public static final String ACCOUNT_CATEGORY_ID = "accountCategoryId";
    public static final String OPERATION_DATETIME = "operationDatetime";
    public static final String ACTUAL_DATE = "actualDate";
    public static final String AMOUNT = "amount";
    public static final String FEE = "fee";
}
