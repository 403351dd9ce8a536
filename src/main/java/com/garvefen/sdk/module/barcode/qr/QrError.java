/*
 * Wraps one validation error code per instance and turns it into a localized message. The code
 * constants are the strings that QrErrorHandler returns. A static table, filled once when the
 * class loads, links every constant to one of three string resources. getErrorMessage looks up the
 * held code in that table and resolves it through the caller's Context, falling back to the
 * generic message when the code has no entry.
 */
package com.garvefen.sdk.module.barcode.qr;

import android.content.Context;

import com.garvefen.sdk.module.barcode.R;

import java.util.HashMap;

public class QrError {

    /**
     * Each constant's value equals its own name, so a code compared, logged or stored as plain
     * text still matches these fields.
     */
    public static final String MALFORMED_UNRECOGNIZED_TAG = "MALFORMED_UNRECOGNIZED_TAG";
    public static final String INVALID_CRC = "INVALID_CRC";
    public static final String FIRST_DIGIT_MERCHANT_ID_SHOULD_BE_FOUR = "FIRST_DIGIT_MERCHANT_ID_SHOULD_BE_FOUR";
    public static final String MERCHANT_ID_INVALID_LENGTH = "MERCHANT_ID_INVALID_LENGTH";
    public static final String MERCHANT_ID_INVALID_FORMAT = "MERCHANT_ID_INVALID_FORMAT";
    public static final String MERCHANT_ID_REQUIRED = "MERCHANT_ID_REQUIRED";
    public static final String MERCHANT_NAME_INVALID_LENGTH = "MERCHANT_NAME_INVALID_LENGTH";
    public static final String MERCHANT_NAME_REQUIRED = "MERCHANT_NAME_REQUIRED";
    public static final String MERCHANT_CATEGORY_CODE_INVALID_LENGTH = "MERCHANT_CATEGORY_CODE_INVALID_LENGTH";
    public static final String MERCHANT_CATEGORY_CODE_REQUIRED = "MERCHANT_CATEGORY_CODE_REQUIRED";
    public static final String CITY_NAME_INVALID_LENGTH = "CITY_NAME_INVALID_LENGTH";
    public static final String CITY_NAME_REQUIRED = "CITY_NAME_REQUIRED";
    public static final String COUNTRY_CODE_INVALID_LENGTH = "COUNTRY_CODE_INVALID_LENGTH";
    public static final String COUNTRY_CODE_REQUIRED = "COUNTRY_CODE_REQUIRED";
    public static final String CURRENCY_CODE_INVALID_LENGTH = "CURRENCY_CODE_INVALID_LENGTH";
    public static final String CURRENCY_CODE_REQUIRED = "CURRENCY_CODE_REQUIRED";
    public static final String TRANSACTION_AMOUNT_INVALID_LENGTH = "TRANSACTION_AMOUNT_INVALID_LENGTH";
    public static final String TRANSACTION_AMOUNT_INVALID_VALUE = "TRANSACTION_AMOUNT_INVALID_VALUE";
    public static final String TIP_AND_FEE_INDICATOR_INVALID_VALUE = "TIP_AND_FEE_INDICATOR_INVALID_VALUE";
    public static final String CONVENIENCE_FEE_AMOUNT_INVALID_LENGTH = "CONVENIENCE_FEE_AMOUNT_INVALID_LENGTH";
    public static final String CONVENIENCE_FEE_AMOUNT_INVALID_VALUE = "CONVENIENCE_FEE_AMOUNT_INVALID_VALUE";
    public static final String CONVENIENCE_FEE_AMOUNT_NOT_INCLUDED = "CONVENIENCE_FEE_AMOUNT_NOT_INCLUDED";
    public static final String CONVENIENCE_FEE_PERCENTAGE_INVALID_LENGTH = "CONVENIENCE_FEE_PERCENTAGE_INVALID_LENGTH";
    public static final String CONVENIENCE_FEE_PERCENTAGE_INVALID_VALUE = "CONVENIENCE_FEE_PERCENTAGE_INVALID_VALUE";
    public static final String CONVENIENCE_FEE_PERCENTAGE_REQUIRED = "CONVENIENCE_FEE_PERCENTAGE_REQUIRED";
    public static final String PAYLOAD_FORMAT_INDICATOR_INVALID_LENGTH = "PAYLOAD_FORMAT_INDICATOR_INVALID_LENGTH";
    public static final String PAYLOAD_FORMAT_INDICATOR_INVALID_VALUE = "PAYLOAD_FORMAT_INDICATOR_INVALID_VALUE";
    public static final String POSTAL_CODE_INVALID_LENGTH = "POSTAL_CODE_INVALID_LENGTH";
    public static final String ADDITIONAL_DATA_FIELD_MAX_NINETY_NINE_CHAR = "ADDITIONAL_DATA_FIELD_MAX_NINETY_NINE_CHAR";
    public static final String ADDITIONAL_DATA_FIELD_TAGS_LENGTH_TWENTY_FIVE_CHAR_REQUIRED = "ADDITIONAL_DATA_FIELD_TAGS_LENGTH_TWENTY_FIVE_CHAR_REQUIRED";
    public static final String ADDITIONAL_CONSUMER_DATA_REQUEST_INVALID = "ADDITIONAL_CONSUMER_DATA_REQUEST_INVALID";

    /**
     * Shared by all instances and keyed by error code, with a string resource id as the value.
     * Most codes share the generic resource, the two missing-fee codes share the reading-failed
     * resource, and INVALID_CRC has its own.
     */
    private static HashMap<String, Integer> errors = new HashMap<>();
    /**
     * Stored as given with no check. Null or a string that is not among the constants is accepted
     * here and only changes which message getErrorMessage resolves.
     */
    private String errorCode;

    static {
        errors.put(MALFORMED_UNRECOGNIZED_TAG, R.string.error_something_wrong);
        errors.put(FIRST_DIGIT_MERCHANT_ID_SHOULD_BE_FOUR, R.string.error_something_wrong);
        errors.put(MERCHANT_ID_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(MERCHANT_ID_INVALID_FORMAT, R.string.error_something_wrong);
        errors.put(MERCHANT_ID_REQUIRED, R.string.error_something_wrong);
        errors.put(MERCHANT_NAME_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(MERCHANT_NAME_REQUIRED, R.string.error_something_wrong);
        errors.put(MERCHANT_CATEGORY_CODE_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(MERCHANT_CATEGORY_CODE_REQUIRED, R.string.error_something_wrong);
        errors.put(CITY_NAME_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(CITY_NAME_REQUIRED, R.string.error_something_wrong);
        errors.put(COUNTRY_CODE_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(COUNTRY_CODE_REQUIRED, R.string.error_something_wrong);
        errors.put(CURRENCY_CODE_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(CURRENCY_CODE_REQUIRED, R.string.error_something_wrong);
        errors.put(TRANSACTION_AMOUNT_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(TRANSACTION_AMOUNT_INVALID_VALUE, R.string.error_something_wrong);
        errors.put(TIP_AND_FEE_INDICATOR_INVALID_VALUE, R.string.error_something_wrong);
        errors.put(CONVENIENCE_FEE_AMOUNT_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(CONVENIENCE_FEE_AMOUNT_INVALID_VALUE, R.string.error_something_wrong);
        // Only the two fee codes tied to the tip indicator use the reading-failed message: this
        // one and CONVENIENCE_FEE_PERCENTAGE_REQUIRED.
        errors.put(CONVENIENCE_FEE_AMOUNT_NOT_INCLUDED, R.string.error_qr_reading_failed);
        errors.put(CONVENIENCE_FEE_PERCENTAGE_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(CONVENIENCE_FEE_PERCENTAGE_INVALID_VALUE, R.string.error_something_wrong);
        errors.put(CONVENIENCE_FEE_PERCENTAGE_REQUIRED, R.string.error_qr_reading_failed);
        errors.put(PAYLOAD_FORMAT_INDICATOR_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(PAYLOAD_FORMAT_INDICATOR_INVALID_VALUE, R.string.error_something_wrong);
        errors.put(POSTAL_CODE_INVALID_LENGTH, R.string.error_something_wrong);
        errors.put(ADDITIONAL_DATA_FIELD_MAX_NINETY_NINE_CHAR, R.string.error_something_wrong);
        errors.put(ADDITIONAL_DATA_FIELD_TAGS_LENGTH_TWENTY_FIVE_CHAR_REQUIRED, R.string.error_something_wrong);
        errors.put(ADDITIONAL_CONSUMER_DATA_REQUEST_INVALID, R.string.error_something_wrong);
        errors.put(INVALID_CRC, R.string.error_invalid_crc);
    }

    public QrError(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Needs a Context to turn the resource id into text. A code with no entry yields the generic
     * message, and so does a null code, because HashMap.get(null) returns null here. The zero test
     * also routes a zero id to the generic message, since zero is never a valid Android resource
     * id.
     */
    public String getErrorMessage(Context context) {
        Integer messageResId = errors.get(errorCode);
        return messageResId == null || messageResId == 0
                ? context.getString(R.string.error_something_wrong)
                : context.getString(messageResId);
    }
}
