/*
 * Validates the parts of a decoded payment QR payload and reports the first problem as one of the
 * QrError code strings, or null when the checked part passes. checkQrCodeError screens the raw
 * text, and checkMerchantIdError tests the merchant identifier. checkValueError and
 * checkAdditionalDataError test single tag values chosen by tag name. checkResponseError inspects
 * the converted map of a parsed response for required tags. Every method is static and returns at
 * most one code, chosen by the order of its checks, with the compiled patterns and length limits
 * shared as constants.
 */
package com.garvefen.sdk.module.barcode.qr;

import com.garvefen.sdk.module.barcode.settings.ParserSettings;

import java.util.regex.Pattern;

/**
 * EMVCo QR/QR Code Errors
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class QrErrorHandler {

    // Used as exact lengths for payload format, point of initiation, category code, country,
    // currency, tip indicator and CRC. They are maximum lengths for the amounts, percentage,
    // postal code, merchant name, city and additional data template.
    private static final int PAYLOAD_FORMAT_INDICATOR_LENGTH = 2;
    private static final int POINT_OF_INITIATION_LENGTH = 2;
    private static final int MERCHANT_CATEGORY_CODE_LENGTH = 4;
    private static final int COUNTRY_CODE_LENGTH = 2;
    private static final int CURRENCY_CODE_LENGTH = 3;
    private static final int TRANSACTION_AMOUNT_LENGTH = 13;
    private static final int TIP_AND_CONVENIENCE_INDICATOR_LENGTH = 2;
    private static final int CONVENIENCE_FEE_AMOUNT_LENGTH = 13;
    private static final int CONVENIENCE_FEE_PERCENTAGE_LENGTH = 5;
    private static final int POSTAL_CODE_LENGTH = 10;
    private static final int MERCHANT_NAME_LENGTH = 25;
    private static final int CITY_NAME_LENGTH = 15;
    private static final int ADDITIONAL_DATA_FIELD_TEMPLATE_LENGTH = 99;
    private static final int CRC_LENGTH = 4;

    // Only these two point-of-initiation values are accepted. Anything else, including a
    // two-character value such as 10, is reported as MALFORMED_UNRECOGNIZED_TAG.
    private static final String POINT_OF_INITIATION_CORRECT_VALUE_1 = "11";
    private static final String POINT_OF_INITIATION_CORRECT_VALUE_2 = "12";
    private static final String PAYLOAD_FORMAT_INDICATOR_CORRECT_VALUE = "01";
    // checkResponseError compares the indicator against these values. 01 adds no requirement, 02
    // requires CONVENIENCE_FEE_AMOUNT and 03 requires CONVENIENCE_FEE_PERCENTAGE.
    public static final String TIP_INDICATOR_1 = "01";
    public static final String TIP_INDICATOR_2 = "02";
    public static final String TIP_INDICATOR_3 = "03";

    // Requires at least one digit, so an empty string never matches.
    private static Pattern digitsPattern = Pattern.compile("^[0-9]+$");
    // Digits, then an optional point, then optional digits. For example 12, 12.5 and 12. match,
    // while .5, 1,5 and the empty string do not.
    private static Pattern amountPattern = Pattern.compile("^[0-9]+\\.?[0-9]*$");
    // Allows one or two integer digits and an optional point with up to two decimals; when two
    // decimals are present, the last must be 1-9. For example 5, 12., 12.5 and 12.05 match, while
    // 12.50 and 100 do not.
    private static Pattern percentagePattern = Pattern.compile("^[0-9]{1,2}(\\.[0-9]?[1-9]?)?$");

    /**
     * MALFORMED_UNRECOGNIZED_TAG
     */
    public static String checkQrCodeError(String qrRaw) {
        // [\\s\\S]+ matches any character, including line breaks, so the payload only has to start
        // with 0002 and have at least one more character. For example 000201 passes, while 0102
        // and a bare 0002 fail.
        Pattern qrCodePattern = Pattern.compile("^0002[\\s\\S]+");
        if (qrRaw.isEmpty() || !qrCodePattern.matcher(qrRaw).matches()) {
            return QrError.MALFORMED_UNRECOGNIZED_TAG;
        } else {
            return null;
        }
    }

    /**
     * FIRST_DIGIT_MERCHANT_ID_SHOULD_BE_FOUR
     * MERCHANT_ID_INVALID_LENGTH
     * MERCHANT_ID_INVALID_FORMAT
     */
    public static String checkMerchantIdError(String merchantIdentifier) {
        Pattern firstDigitPattern = Pattern.compile("^4[0-9]+$");
        // Checks run in this order, so the first failure decides the code. For example 41A gives
        // INVALID_FORMAT, 512345678 gives FIRST_DIGIT_MERCHANT_ID_SHOULD_BE_FOUR, and the
        // seven-digit 4123456 gives INVALID_LENGTH.
        if (!digitsPattern.matcher(merchantIdentifier).matches()) {
            return QrError.MERCHANT_ID_INVALID_FORMAT;
        }
        if (!firstDigitPattern.matcher(merchantIdentifier).matches()) {
            return QrError.FIRST_DIGIT_MERCHANT_ID_SHOULD_BE_FOUR;
        }
        // Accepted lengths are 8 to 16 inclusive. An empty identifier never reaches this line,
        // because the digit pattern already rejects it.
        if (merchantIdentifier.length() < 8 || merchantIdentifier.length() > 16) {
            return QrError.MERCHANT_ID_INVALID_LENGTH;
        }
        return null;
    }

    /**
     * PAYLOAD_FORMAT_INDICATOR_INVALID_LENGTH
     * PAYLOAD_FORMAT_INDICATOR_INVALID_VALUE
     * MALFORMED_UNRECOGNIZED_TAG
     * MERCHANT_CATEGORY_CODE_INVALID_LENGTH
     * COUNTRY_CODE_INVALID_LENGTH
     * CURRENCY_CODE_INVALID_LENGTH
     * TRANSACTION_AMOUNT_INVALID_LENGTH
     * TRANSACTION_AMOUNT_INVALID_VALUE
     * TIP_AND_FEE_INDICATOR_INVALID_VALUE
     * CONVENIENCE_FEE_AMOUNT_INVALID_LENGTH
     * CONVENIENCE_FEE_AMOUNT_INVALID_VALUE
     * CONVENIENCE_FEE_PERCENTAGE_INVALID_LENGTH
     * CONVENIENCE_FEE_PERCENTAGE_INVALID_VALUE
     * POSTAL_CODE_INVALID_LENGTH
     * MERCHANT_NAME_INVALID_LENGTH
     * CITY_NAME_INVALID_LENGTH
     * INVALID_CRC
     * ADDITIONAL_DATA_FIELD_MAX_NINETY_NINE_CHAR
     */
    public static String checkValueError(String tagName, String value) {
        // Stays null for any tag name without a case, so unknown tags pass unchecked. Where a case
        // has two checks, the length is tested first, and the content is tested only when the
        // length is right.
        String error = null;
        switch (tagName) {
            case "PAYLOAD_FORMAT_INDICATOR":
                if (value.length() != PAYLOAD_FORMAT_INDICATOR_LENGTH) {
                    error = QrError.PAYLOAD_FORMAT_INDICATOR_INVALID_LENGTH;
                } else if (!PAYLOAD_FORMAT_INDICATOR_CORRECT_VALUE.equals(value)) {
                    error = QrError.PAYLOAD_FORMAT_INDICATOR_INVALID_VALUE;
                }
                break;
            case "POINT_OF_INITIATION":
                if (value.length() != POINT_OF_INITIATION_LENGTH
                        || (!POINT_OF_INITIATION_CORRECT_VALUE_1.equals(value)
                        && !POINT_OF_INITIATION_CORRECT_VALUE_2.equals(value))) {
                    error = QrError.MALFORMED_UNRECOGNIZED_TAG;
                }
                break;
            case "MERCHANT_CATEGORY_CODE":
                if (value.length() != MERCHANT_CATEGORY_CODE_LENGTH) {
                    error = QrError.MERCHANT_CATEGORY_CODE_INVALID_LENGTH;
                } else if (!digitsPattern.matcher(value).matches()) {
                    error = QrError.MALFORMED_UNRECOGNIZED_TAG;
                }
                break;
            case "COUNTRY_CODE":
                // Only the length is checked, so any two characters are accepted.
                if (value.length() != COUNTRY_CODE_LENGTH) {
                    error = QrError.COUNTRY_CODE_INVALID_LENGTH;
                }
                break;
            case "CURRENCY_CODE":
                if (value.length() != CURRENCY_CODE_LENGTH) {
                    error = QrError.CURRENCY_CODE_INVALID_LENGTH;
                } else if (!digitsPattern.matcher(value).matches()) {
                    error = QrError.MALFORMED_UNRECOGNIZED_TAG;
                }
                break;
            case "TRANSACTION_AMOUNT":
                // A maximum, not an exact length. An empty amount passes this test but then fails
                // amountPattern.
                if (value.length() > TRANSACTION_AMOUNT_LENGTH) {
                    error = QrError.TRANSACTION_AMOUNT_INVALID_LENGTH;
                } else if (!amountPattern.matcher(value).matches()) {
                    error = QrError.TRANSACTION_AMOUNT_INVALID_VALUE;
                }
                break;
            case "TIP_AND_CONVENIENCE_INDICATOR":
                // All three conditions report the same code, so in effect only 01, 02 and 03 pass.
                if (value.length() != TIP_AND_CONVENIENCE_INDICATOR_LENGTH
                        || !digitsPattern.matcher(value).matches()
                        || (!TIP_INDICATOR_1.equals(value) && !TIP_INDICATOR_2.equals(value) && !TIP_INDICATOR_3.equals(value))) {
                    error = QrError.TIP_AND_FEE_INDICATOR_INVALID_VALUE;
                }
                break;
            case "CONVENIENCE_FEE_AMOUNT":
                if (value.length() > CONVENIENCE_FEE_AMOUNT_LENGTH) {
                    error = QrError.CONVENIENCE_FEE_AMOUNT_INVALID_LENGTH;
                } else if (!amountPattern.matcher(value).matches()) {
                    error = QrError.CONVENIENCE_FEE_AMOUNT_INVALID_VALUE;
                }
                break;
            case "CONVENIENCE_FEE_PERCENTAGE":
                // Five characters fit values such as 12.05, and the pattern then enforces the
                // shape allowed by percentagePattern.
                if (value.length() > CONVENIENCE_FEE_PERCENTAGE_LENGTH) {
                    error = QrError.CONVENIENCE_FEE_PERCENTAGE_INVALID_LENGTH;
                } else if (!percentagePattern.matcher(value).matches()) {
                    error = QrError.CONVENIENCE_FEE_PERCENTAGE_INVALID_VALUE;
                }
                break;
            case "POSTAL_CODE":
                // Postal code, merchant name, city and additional data have only upper bounds, so
                // empty values pass.
                if (value.length() > POSTAL_CODE_LENGTH) {
                    error = QrError.POSTAL_CODE_INVALID_LENGTH;
                }
                break;
            case "MERCHANT_NAME":
                if (value.length() > MERCHANT_NAME_LENGTH) {
                    error = QrError.MERCHANT_NAME_INVALID_LENGTH;
                }
                break;
            case "CITY_NAME":
                if (value.length() > CITY_NAME_LENGTH) {
                    error = QrError.CITY_NAME_INVALID_LENGTH;
                }
                break;
            case "CRC":
                // Only the length of the CRC value is tested here; this method does not compute
                // the checksum itself.
                if (value.length() != CRC_LENGTH) {
                    error = QrError.INVALID_CRC;
                }
                break;
            case "ADDITIONAL_DATA_FIELD_TEMPLATE":
                if (value.length() > ADDITIONAL_DATA_FIELD_TEMPLATE_LENGTH) {
                    error = QrError.ADDITIONAL_DATA_FIELD_MAX_NINETY_NINE_CHAR;
                }
                break;
        }
        return error;
    }

    /**
     * ADDITIONAL_DATA_FIELD_TAGS_LENGTH_TWENTY_FIVE_CHAR_REQUIRED
     * ADDITIONAL_CONSUMER_DATA_REQUEST_INVALID
     */
    public static String checkAdditionalDataError(String tagName, String value) {
        // ADDITIONAL_CONSUMER_DATA_REQUEST is capped at 3 characters. Any other tag name, known or
        // not, is capped at 25. Values exactly at the limit pass.
        switch (tagName) {
            case "ADDITIONAL_CONSUMER_DATA_REQUEST":
                return value.length() > 3 ? QrError.ADDITIONAL_CONSUMER_DATA_REQUEST_INVALID : null;
            default:
                return value.length() > 25 ? QrError.ADDITIONAL_DATA_FIELD_TAGS_LENGTH_TWENTY_FIVE_CHAR_REQUIRED : null;
        }
    }

    /**
     * MERCHANT_ID_REQUIRED
     * MERCHANT_NAME_REQUIRED
     * MERCHANT_CATEGORY_CODE_REQUIRED
     * CITY_NAME_REQUIRED
     * COUNTRY_CODE_REQUIRED
     * CURRENCY_CODE_REQUIRED
     * CONVENIENCE_FEE_AMOUNT_NOT_INCLUDED
     * CONVENIENCE_FEE_PERCENTAGE_REQUIRED
     * INVALID_CRC
     */
    public static String checkResponseError(QrCodeParserResponse response, ParserSettings parserSettings) {

        // These values are read from the converted map and cast to String, so these three tags are
        // expected to hold simple values there.
        QrData qrData = response.getQrData();
        String tipAndConvenienceIndicator = (String) qrData.getMapConverted().get("TIP_AND_CONVENIENCE_INDICATOR");
        String convenienceFeeAmount = (String) qrData.getMapConverted().get("CONVENIENCE_FEE_AMOUNT");
        String convenienceFeePercentage = (String) qrData.getMapConverted().get("CONVENIENCE_FEE_PERCENTAGE");

        String errorCode = null;

        // The required tags are tested in this fixed order, and only the first missing one is
        // reported. An absent key and a key mapped to null are treated alike.
        if (qrData.getMapConverted().get("MERCHANT_ID") == null) {
            errorCode = QrError.MERCHANT_ID_REQUIRED;

        } else if (qrData.getMapConverted().get("MERCHANT_NAME") == null) {
            errorCode = QrError.MERCHANT_NAME_REQUIRED;

        } else if (qrData.getMapConverted().get("MERCHANT_CATEGORY_CODE") == null) {
            errorCode = QrError.MERCHANT_CATEGORY_CODE_REQUIRED;

        } else if (qrData.getMapConverted().get("CITY_NAME") == null) {
            errorCode = QrError.CITY_NAME_REQUIRED;

        } else if (qrData.getMapConverted().get("COUNTRY_CODE") == null) {
            errorCode = QrError.COUNTRY_CODE_REQUIRED;

        } else if (qrData.getMapConverted().get("CURRENCY_CODE") == null && parserSettings.isCheckCurrency()) {
            errorCode = QrError.CURRENCY_CODE_REQUIRED;

        } else if (tipAndConvenienceIndicator != null) {
            if (TIP_INDICATOR_2.equals(tipAndConvenienceIndicator) && convenienceFeeAmount == null) {
                errorCode = QrError.CONVENIENCE_FEE_AMOUNT_NOT_INCLUDED;
            } else if (TIP_INDICATOR_3.equals(tipAndConvenienceIndicator) && convenienceFeePercentage == null) {
                errorCode = QrError.CONVENIENCE_FEE_PERCENTAGE_REQUIRED;
            }
        }
        // Runs after the chain and only when it found nothing. A missing CRC is therefore reported
        // as INVALID_CRC, but it never hides an earlier missing-field error.
        if (errorCode == null && qrData.getMapConverted().get("CRC") == null) {
            errorCode = QrError.INVALID_CRC;
        }

        return errorCode;
    }
}
