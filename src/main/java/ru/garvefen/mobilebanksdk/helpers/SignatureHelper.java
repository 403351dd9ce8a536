package ru.garvefen.mobilebanksdk.helpers;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;

import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;

/**
 * Хелпер для генерации  подписи для различных методов HTTP
 *
 */
public class SignatureHelper {
    private static final String TAG = "SingHelp";
    public static final String INITIAL_SIGNATURE = "00000000000000000000";
    public static final String SIGNATURE_FIELD = "stamp";

    /**
     * Генерация подписи для POST метода
     *
     * @param contentType      content-type, из которого берётся кодировка; null - UTF-8
     */
    public static synchronized void addSignatureForPost(MultiValueMap<String, String> params, SecurityProvider securityProvider, MediaType contentType) {
        // The stamp is computed with the stamp field set to twenty zeros, so the signed text
        // includes that key at a fixed value. The real stamp then replaces it. params is changed
        // in place and keeps the final stamp.
        params.put(SIGNATURE_FIELD, Collections.singletonList(INITIAL_SIGNATURE));        // добавляем начальные нули в значение stamp
        String stamp;
        // The text is URL-encoded ASCII, so getBytes() gives the same bytes under any
        // ASCII-compatible default charset.
        stamp = securityProvider.generateStamp(generateParametersString(params, contentType, true).getBytes());
        params.remove(SIGNATURE_FIELD);                                   // удаляем запись stamp
        params.put(SIGNATURE_FIELD, Collections.singletonList(stamp));    // добавляем запись stamp с правильным значением подписи

    }

    /**
     * Генерация подписи для GET метода
     *
     * @return строка вида key1=val1&key2=val2... с учетом значения stamp
     */
    public static synchronized String generateSignedGetParams(MultiValueMap<String, String> params, SecurityProvider securityProvider, boolean isEncodetParams) {
        // Without a provider, no stamp is added and the unencoded string is returned whatever
        // isEncodetParams says.
        if (securityProvider == null) {
            return generateParametersString(params, null, false);
        }
        params.put(SIGNATURE_FIELD, Collections.singletonList(INITIAL_SIGNATURE));        // добавляем начальные нули в значение stamp
        String stamp;
        // The stamp always covers the encoded form, even when the returned string is unencoded.
        stamp = securityProvider.generateStamp(generateParametersString(params, null, true).getBytes());
        params.remove(SIGNATURE_FIELD);                                   // удаляем запись stamp
        params.put(SIGNATURE_FIELD, Collections.singletonList(stamp));    // добавляем запись stamp с правильным значением подписи
        return generateParametersString(params, null, isEncodetParams);   // возвращаем результирующую строку
    }

    /**
     * Generate signature for binary data
     *
     * @return String - stamp
     */
    public static synchronized String generateSignedBinaryParams(byte[] data, SecurityProvider securityProvider) {
        // Returns null for a missing provider or for null or empty data.
        if (securityProvider == null || data == null || (data.length == 0)) {
            return null;
        }
        return securityProvider.generateStamp(data);
    }

    /**
     * Формирование строки вида key1=val1&key2=val2...
     */
    private static String generateParametersString(MultiValueMap<String, String> params, MediaType contentType, boolean isEncodetParams) {
        // Keys follow the map's iteration order and values follow their list order, so {a:[1,2],
        // b:[x]} gives "a=1&a=2&b=x". A null value writes the bare key.
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> keyIterator = params.keySet().iterator(); keyIterator.hasNext(); ) {
            String param = keyIterator.next();
            for (Iterator<String> i = params.get(param).iterator(); i.hasNext(); ) {
                String value = i.next();
                sb.append(isEncodetParams ? encode(param, contentType) : param);
                if (value != null) {
                    sb.append('=');
                    sb.append(isEncodetParams ? encode(value, contentType) : value);
                    if (i.hasNext()) {
                        sb.append('&');
                    }
                }
            }
            if (keyIterator.hasNext()) {
                sb.append('&');
            }
        }
        return sb.toString();
    }

    private static String encode(String part, MediaType contentType) {
        try {
            // Form encoding turns a space into '+'. An unsupported charset name is logged and the
            // part is returned unencoded.
            return URLEncoder.encode(part, contentType == null || contentType.getCharSet() == null ? "UTF-8" : contentType.getCharSet().name());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Cannot encode", e);
            return part;
        }
    }
}
