/*
 * Collects parse output in three places: a map of named values, which may hold non-string values
 * such as PaymentSystem; a map of raw values keyed by field id; and a list of errors. Only code in
 * the same package can add to it, while callers read the errors and build QrData from both maps.
 */
package com.garvefen.sdk.module.barcode.qr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QrCodeParserResponse {



    private final HashMap<String, Object> qrCodeDataMap;
    private final HashMap<String, String> qrCodeDataMapAsIs;
    /**
     * getQrError returns this list itself, not a copy.
     */
    private final List<QrError> qrErrorWithDescription;

    QrCodeParserResponse() {
        qrCodeDataMap = new HashMap<>();
        qrCodeDataMapAsIs = new HashMap<>();
        qrErrorWithDescription = new ArrayList<>();
    }

    public List<QrError> getQrError() {
        return qrErrorWithDescription;
    }

    void addError(String error) {
        qrErrorWithDescription.add(new QrError(error));
    }

    public boolean hasError() {
        return !qrErrorWithDescription.isEmpty();
    }

    void putQrCodeData(String key, Object value) {
        // A null key or value is ignored rather than stored.
        if (key == null || value == null) return;
        qrCodeDataMap.put(key, value);
    }

    void putQrCodeDataAsIs(String key, String value) {
        if (key == null || value == null) return;
        qrCodeDataMapAsIs.put(key, value);
    }

    public QrData getQrData() {
        // A new QrData is built on each call from the current contents of both maps.
        return new QrData(qrCodeDataMap, qrCodeDataMapAsIs);
    }
}
