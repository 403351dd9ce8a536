package com.garvefen.sdk.module.barcode.qr;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Contains Result of parsing QR
 * Map of parsed QR(tag mapped as value): key — tag, name of tag; value — 1. String for simple tag; 2. Map for complex tag
 * Map of parsed QR(raw string): key — tag, value — 1. String for simple tag; 2. string inside braces for complex tag
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class QrData implements Serializable {

    private final Map<String, Object> mapConverted;
    private final Map<String, String> mapAsIs;

    QrData(Map<String, Object> convertedMap, Map<String, String> asIsMap) {
        // Both maps are wrapped as read-only views, not copied: callers cannot change them through
        // the getters, but later changes to the maps passed in still show here.
        this.mapConverted = Collections.unmodifiableMap(convertedMap);
        this.mapAsIs = Collections.unmodifiableMap(asIsMap);
    }

    public Map<String, Object> getMapConverted() {
        return mapConverted;
    }

    public Map<String, String> getMapAsIs() {
        return mapAsIs;
    }
}
