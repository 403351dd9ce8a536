/*
 * Maps the two-digit top-level ids of an EMVCo merchant QR to the names the parser stores values
 * under. It also defines two extra keys, PAYMENT_SYSTEM and MERCHANT_ID, whose values the parser
 * derives rather than reads from the string. isMerchantAccountInformation decides by numeric range
 * alone whether an id is a merchant account field; within that range only some ids have names
 * here, and the parser skips the rest.
 */
package com.garvefen.sdk.module.barcode.qr;

import java.util.HashMap;

public class QrCodeTag {

    /**
     *
     * Don't change this values, because they accord EMVCo Spec.
     *
     */

    private static final int MERCHANT_ACCOUNT_INFORMATION_START = 2;
    /**
     * Inclusive bounds used by isMerchantAccountInformation: ids 02 through 51.
     */
    private static final int MERCHANT_ACCOUNT_INFORMATION_END = 51;

    public static final String PAYLOAD_FORMAT_INDICATOR = "PAYLOAD_FORMAT_INDICATOR";
    public static final String POINT_OF_INITIATION = "POINT_OF_INITIATION";
    public static final String VISA_1 = "VISA_1";
    public static final String VISA_2 = "VISA_2";
    public static final String MASTER_CARD_PAN_1 = "MASTER_CARD_PAN_1";
    public static final String MASTER_CARD_PAN_2 = "MASTER_CARD_PAN_2";
    public static final String DISCOVER_1 = "DISCOVER_1";
    public static final String DISCOVER_2 = "DISCOVER_2";
    public static final String AMEX_1 = "AMEX_1";
    public static final String AMEX_2 = "AMEX_2";
    public static final String JCB_1 = "JCB_1";
    public static final String JCB_2 = "JCB_2";
    public static final String UNION_PAY_1 = "UNION_PAY_1";
    public static final String UNION_PAY_2 = "UNION_PAY_2";
    public static final String US_ON_US = "US_ON_US";
    public static final String MERCHANT_CATEGORY_CODE = "MERCHANT_CATEGORY_CODE";
    public static final String CURRENCY_CODE = "CURRENCY_CODE";
    public static final String TRANSACTION_AMOUNT = "TRANSACTION_AMOUNT";
    public static final String TIP_AND_CONVENIENCE_INDICATOR = "TIP_AND_CONVENIENCE_INDICATOR";
    public static final String CONVENIENCE_FEE_AMOUNT = "CONVENIENCE_FEE_AMOUNT";
    public static final String CONVENIENCE_FEE_PERCENTAGE = "CONVENIENCE_FEE_PERCENTAGE";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String MERCHANT_NAME = "MERCHANT_NAME";
    public static final String CITY_NAME = "CITY_NAME";
    public static final String POSTAL_CODE = "POSTAL_CODE";
    public static final String ADDITIONAL_DATA_FIELD_TEMPLATE = "ADDITIONAL_DATA_FIELD_TEMPLATE";
    public static final String CRC = "CRC";
    public static final String MERCHANT_INFORMATION_LANGUAGE_TEMPLATE = "MERCHANT_INFORMATION_LANGUAGE_TEMPLATE";

    public static final String PAYMENT_SYSTEM = "PAYMENT_SYSTEM";//not from spec
    /**
     * Derived key that holds the value of the last merchant account field parsed.
     */
    public static final String MERCHANT_ID = "MERCHANT_ID";

    /**
     * Ids missing from this table, such as 06–08, 17–25 or 27–51, get only a raw entry.
     */
    public static HashMap<String, String> tags = new HashMap<>();

    static {
        tags.put("00", PAYLOAD_FORMAT_INDICATOR);
        tags.put("01", POINT_OF_INITIATION);
        tags.put("02", VISA_1);
        tags.put("03", VISA_2);
        tags.put("04", MASTER_CARD_PAN_1);
        tags.put("05", MASTER_CARD_PAN_2);
        tags.put("09", DISCOVER_1);
        tags.put("10", DISCOVER_2);
        tags.put("11", AMEX_1);
        tags.put("12", AMEX_2);
        tags.put("13", JCB_1);
        tags.put("14", JCB_2);
        tags.put("15", UNION_PAY_1);
        tags.put("16", UNION_PAY_2);
        tags.put("26", US_ON_US);
        tags.put("52", MERCHANT_CATEGORY_CODE);
        tags.put("53", CURRENCY_CODE);
        tags.put("54", TRANSACTION_AMOUNT);
        tags.put("55", TIP_AND_CONVENIENCE_INDICATOR);
        tags.put("56", CONVENIENCE_FEE_AMOUNT);
        tags.put("57", CONVENIENCE_FEE_PERCENTAGE);
        tags.put("58", COUNTRY_CODE);
        tags.put("59", MERCHANT_NAME);
        tags.put("60", CITY_NAME);
        tags.put("61", POSTAL_CODE);
        tags.put("62", ADDITIONAL_DATA_FIELD_TEMPLATE);
        tags.put("63", CRC);
        tags.put("64", MERCHANT_INFORMATION_LANGUAGE_TEMPLATE);
    }

    /**
     * Parses the id as a decimal integer, leaving -1 when it is not numeric. For example, "26"
     * gives true, while "52" and "0A" give false.
     */
    public static boolean isMerchantAccountInformation(String tag) {
        int id = -1;
        try {
            id = Integer.parseInt(tag);
        } catch (NumberFormatException numberFormatException) {
            //a non-numeric id is not merchant account information
        }
        return id != -1 && (id >= MERCHANT_ACCOUNT_INFORMATION_START && id <= MERCHANT_ACCOUNT_INFORMATION_END);
    }
}
