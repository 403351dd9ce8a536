/*
 * Parses an EMV-style merchant QR string made of id-length-value fields: two characters of id, two
 * digits of length, then that many characters of value, repeated to the end of the string. Each
 * field's raw value goes into the as-is map under its id. Known ids are validated and stored by
 * name; merchant account ids also set MERCHANT_ID and PAYMENT_SYSTEM. The additional data field
 * template is parsed again as its own nested id-length-value list. The first error stops the loop
 * it occurs in, and the whole-response check runs only when nothing has failed.
 */
package com.garvefen.sdk.module.barcode.qr;

import com.garvefen.sdk.module.barcode.settings.ParserSettings;

public class QrCodeParser {

    /**
     * Parse raw string into {@link QrCodeParserResponse}
     *
     * @param qrCodeString Raw QR string
     * @param parserSettings {@link ParserSettings} used for qr string verification
     * @return {@link QrCodeParserResponse} which contains {@link QrError} list and {@link QrData} if there is no errors
     */
    public static QrCodeParserResponse parseQrData(String qrCodeString, ParserSettings parserSettings) {
        QrCodeParserResponse qrCodeParserResponse = new QrCodeParserResponse();
        String currentId;
        int currentLength;
        String currentValue;

        // A whole-string check runs first; if it fails, no field is parsed and the response holds
        // only that error.
        String qrError = QrErrorHandler.checkQrCodeError(qrCodeString);
        if (qrError != null) {
            qrCodeParserResponse.addError(qrError);
            return qrCodeParserResponse;
        }

        // Trace for "5303978": id "53", length 3, value "978"; cropUsedField then removes 4 + 3 =
        // 7 characters, and the loop ends on the empty string.
        while (!qrCodeString.isEmpty()) {
            currentId = getId(qrCodeString);
            currentLength = getLength(qrCodeString);

            String currentTag = QrCodeTag.tags.get(currentId);

            // A length of zero, and the -1 returned for an unparsable or missing length, both land
            // here; for example "59XY" or a remainder of only two characters.
            if (currentLength <= 0) {
                qrCodeParserResponse.addError("MALFORMED_UNRECOGNIZED_TAG");
                break;
            }

            // A declared length longer than what remains makes substring throw, and that is
            // reported as the same malformed-tag error.
            try {
                currentValue = getValue(qrCodeString, currentLength);
            } catch (StringIndexOutOfBoundsException e) {
                qrCodeParserResponse.addError("MALFORMED_UNRECOGNIZED_TAG");
                break;
            }

            // Stored by raw id before any validation, so unknown ids, and fields that fail later
            // checks, still appear in the as-is map.
            qrCodeParserResponse.putQrCodeDataAsIs(currentId, currentValue);

            // Unknown ids get nothing beyond the raw copy above.
            if (currentTag != null) {

                String error = QrErrorHandler.checkValueError(currentTag, currentValue);
                if (error != null) {
                    qrCodeParserResponse.addError(error);
                    break;
                }

                // Only ids that are both in the tag table and within 02–51 reach this branch:
                // 02–05, 09–16 and 26.
                if (QrCodeTag.isMerchantAccountInformation(currentId)) {
                    // error is null here after the value check, so with the IPS check turned off
                    // it stays null.
                    if (parserSettings.isCheckMerchantIPS()) {
                        error = QrErrorHandler.checkMerchantIdError(currentValue);
                    }

                    if (error != null) {
                        qrCodeParserResponse.addError(error);
                        break;
                    }


                    // Each merchant account field overwrites MERCHANT_ID and PAYMENT_SYSTEM, so
                    // the last such field in the string wins.
                    qrCodeParserResponse.putQrCodeData(QrCodeTag.MERCHANT_ID, currentValue);
                    putPaymentSystem(qrCodeParserResponse, currentTag);
                } else if (QrCodeTag.ADDITIONAL_DATA_FIELD_TEMPLATE.equals(currentTag)) {
                    // Errors from the nested parse are added to the response but do not stop this
                    // outer loop; they do cause the final response check to be skipped.
                    parseAdditionalDataFieldTemplate(qrCodeParserResponse, currentValue);
                } else {
                    qrCodeParserResponse.putQrCodeData(currentTag, currentValue);
                }
            }

            qrCodeString = cropUsedField(qrCodeString, currentLength);
        }

        // checkResponseError sees the full set of parsed fields and runs only when parsing
        // produced no error.
        if (!qrCodeParserResponse.hasError()) {
            String qrDataErrorsCheck = QrErrorHandler.checkResponseError(qrCodeParserResponse, parserSettings);
            if (qrDataErrorsCheck != null) {
                qrCodeParserResponse.addError(qrDataErrorsCheck);
            }
        }

        return qrCodeParserResponse;
    }

    /**
     * Walks the template's value with the same id-length-value steps as the outer loop. Sub-fields
     * go into the same two maps, so a nested raw id such as "01" replaces the top-level "01" entry
     * in the as-is map.
     */
    private static void parseAdditionalDataFieldTemplate(QrCodeParserResponse qrCodeParserResponse, String currentValue) {
        String currentId;
        int currentLength;
        String currentRawValue;

        while (!currentValue.isEmpty()) {
            currentId = getId(currentValue);
            currentLength = getLength(currentValue);

            String currentTag = AdditionalDataFieldTemplateTag.tags.get(currentId);

            if (currentLength <= 0) {
                qrCodeParserResponse.addError("MALFORMED_UNRECOGNIZED_TAG");
                break;
            }

            try {
                currentRawValue = getValue(currentValue, currentLength);
            } catch (StringIndexOutOfBoundsException e) {
                qrCodeParserResponse.addError("MALFORMED_UNRECOGNIZED_TAG");
                break;
            }

            qrCodeParserResponse.putQrCodeDataAsIs(currentId, currentRawValue);

            if (currentTag != null) {
                String error = QrErrorHandler.checkValueError(currentTag, currentRawValue);
                if (error != null) {
                    qrCodeParserResponse.addError(error);
                    return;
                }
                //TODO should we check tag by QrCodeTag value (CRC, mobile number or smth else) from additional data
                qrCodeParserResponse.putQrCodeData(currentTag, currentRawValue);
            }

            currentValue = cropUsedField(currentValue, currentLength);

        }
    }

    private static String getId(final String qrCodeString) {
        // Returns fewer than two characters when the remainder is shorter, so the length parse
        // that follows fails and the field is reported as malformed.
        return qrCodeString.substring(0, Math.min(2, qrCodeString.length()));
    }

    private static int getLength(final String qrCodeString) {
        int currentLength = -1;
        try {
            // Returns -1 when characters 2–4 are missing or are not an integer; for example,
            // "00A2" yields -1.
            currentLength = Integer.parseInt(qrCodeString.substring(2, 4));
        } catch (NumberFormatException | StringIndexOutOfBoundsException numberFormatException) {
            //suppress exception since we need to send qr code tag id in error
        }
        return currentLength;
    }

    private static String getValue(final String qrCodeString, final int currentLength) throws StringIndexOutOfBoundsException {
        // The value starts after the four header characters; for a length of 5 it covers indexes 4
        // through 8.
        return qrCodeString.substring(4, currentLength + 4);
    }

    /**
     * Maps each merchant account tag name to its card scheme; a tag with no match adds nothing.
     */
    private static void putPaymentSystem(QrCodeParserResponse qrCodeParserResponse, String currentTag) {
        PaymentSystem paymentSystem = null;
        if ("VISA_1".equals(currentTag) || "VISA_2".equals(currentTag)) {
            paymentSystem = PaymentSystem.Visa;
        } else if ("MASTER_CARD_PAN_1".equals(currentTag) || "MASTER_CARD_PAN_2".equals(currentTag)) {
            paymentSystem = PaymentSystem.MasterCard;
        } else if ("DISCOVER_1".equals(currentTag) || "DISCOVER_2".equals(currentTag)) {
            paymentSystem = PaymentSystem.Discover;
        } else if ("AMEX_1".equals(currentTag) || "AMEX_2".equals(currentTag)) {
            paymentSystem = PaymentSystem.Amex;
        } else if ("JCB_1".equals(currentTag) || "JCB_2".equals(currentTag)) {
            paymentSystem = PaymentSystem.JCB;
        } else if ("UNION_PAY_1".equals(currentTag) || "UNION_PAY_2".equals(currentTag)) {
            paymentSystem = PaymentSystem.UnionPay;
        } else if ("US_ON_US".equals(currentTag)) {
            paymentSystem = PaymentSystem.UsOnUs;
        }

        if (paymentSystem != null) {
            qrCodeParserResponse.putQrCodeData(QrCodeTag.PAYMENT_SYSTEM, paymentSystem);
        }
    }

    private static String cropUsedField(String qrCodeString, int currentLength) {
        // When the field exactly fills the rest of the string, returns "" so the calling loop
        // stops.
        if (qrCodeString.length() > currentLength + 4) {
            return qrCodeString.substring(currentLength + 4, qrCodeString.length());
        }
        return "";
    }

}
