/*
 * Lookup table from the two-digit sub-tag ids inside the additional data field template to the
 * names the parser stores their values under. Ids 01 to 09 are known; any other sub-id is kept
 * only in the raw map.
 */
package com.garvefen.sdk.module.barcode.qr;

import java.util.HashMap;

public class AdditionalDataFieldTemplateTag {

    public static final String BILL_NUMBER = "BILL_NUMBER";
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String STORE_LABEL = "STORE_LABEL";
    public static final String LOYALTY_NUMBER = "LOYALTY_NUMBER";
    public static final String REFERENCE_LABEL = "REFERENCE_LABEL";
    public static final String CUSTOMER_LABEL = "CUSTOMER_LABEL";
    public static final String TERMINAL_LABEL = "TERMINAL_LABEL";
    public static final String PURPOSE_OF_TRANSACTION = "PURPOSE_OF_TRANSACTION";
    public static final String ADDITIONAL_CONSUMER_DATA_REQUEST = "ADDITIONAL_CONSUMER_DATA_REQUEST";

    /**
     * Looked up with the id exactly as read, two characters, so the leading zero is part of the
     * key.
     */
    public static final HashMap<String, String> tags = new HashMap<>();

    static {
        tags.put("01", BILL_NUMBER);
        tags.put("02", MOBILE_NUMBER);
        tags.put("03", STORE_LABEL);
        tags.put("04", LOYALTY_NUMBER);
        tags.put("05", REFERENCE_LABEL);
        tags.put("06", CUSTOMER_LABEL);
        tags.put("07", TERMINAL_LABEL);
        tags.put("08", PURPOSE_OF_TRANSACTION);
        tags.put("09", ADDITIONAL_CONSUMER_DATA_REQUEST);
    }
}
