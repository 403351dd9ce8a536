/*
 * Loads trust stores as BKS KeyStores from raw resources, one for release certificates and one for
 * test certificates, both through the same private loader.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.content.Context;

import androidx.annotation.RawRes;

import java.io.InputStream;
import java.security.KeyStore;

import ru.garvefen.mobilebanksdk.R;

public class KeyStoreProvider {

    public static KeyStore getReleaseKeystore(Context context) {
        return getKeystore(context, R.raw.trust_cert_release);
    }

    public static KeyStore getTestKeystore(Context context) {
        return getKeystore(context, R.raw.trust_cert_test);
    }

    /**
     * The resource stream is closed even when loading fails. Any failure, such as a missing BKS
     * type or unreadable data, is rethrown as a RuntimeException, so callers get either a loaded
     * store or an unchecked exception.
     */
    private static KeyStore getKeystore(Context context, @RawRes int keyStoreRaw) {
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");
            final InputStream in = context.getResources().openRawResource(keyStoreRaw);
            try {
                trustStore.load(in, "robocop".toCharArray());
            } finally {
                in.close();
            }
            return trustStore;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
