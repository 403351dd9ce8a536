/*
 * Builds an ACLTrustManager from the app's release and test keystores after splitting them into
 * one keystore per certificate, then applies whitelist and blacklist timeouts in milliseconds read
 * from application properties. Release certificates come first in the list, test ones after.
 */
package ru.garvefen.mobilebanksdk.DI.providers;

import android.util.Log;

import java.security.KeyStore;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.TrustManager;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.KeyStoreProvider;
import ru.garvefen.mobilebanksdk.net.impl.ACLTrustManager;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;

public class TrustManagerFactory {

    private static final String TAG = "TrustManagerFactory";

    public static TrustManager getTrustManager() {
        List<KeyStore> keyStoreList = divideKeyStores(
                KeyStoreProvider.getReleaseKeystore(BaseBankApplication.getApp().getApplicationContext()),
                KeyStoreProvider.getTestKeystore(BaseBankApplication.getApp().getApplicationContext()));

        ACLTrustManager trustManager = new ACLTrustManager(keyStoreList);

        String whiteListTimeout = ApplicationPropertiesHelper.getCertificateWhiteListTimeout();
        String blackListTimeout = ApplicationPropertiesHelper.getCertificateBlackListTimeout();

        // A null or non-numeric property makes parseLong throw; the error is logged and the setter
        // is skipped, leaving the manager's existing timeout.
        try {
            trustManager.setWhitelistTimeoutMs(Long.parseLong(whiteListTimeout));
        } catch (Exception e) {
            Log.e(TAG, "Cannot setWhitelistTimeoutMs", e);
        }

        try {
            trustManager.setBlacklistTimeoutMs(Long.parseLong(blackListTimeout));
        } catch (Exception e) {
            Log.e(TAG, "Cannot setBlacklistTimeoutMs", e);
        }

        return trustManager;
    }

    /**
     * Copies each aliased certificate into its own BKS store; any exception, a null keyStore
     * included, ends the loop and returns the stores built so far.
     */
    private static List<KeyStore> divideKeyStore(KeyStore keyStore) {
        List<KeyStore> keyStoreList = new LinkedList<>();
        try {
            for (Enumeration<String> e = keyStore.aliases(); e.hasMoreElements(); ) {
                String alias = e.nextElement();
                KeyStore singleCertificateKeyStore = KeyStore.getInstance("BKS");
                // load(null) initialises an empty store; setCertificateEntry throws on one never
                // loaded.
                singleCertificateKeyStore.load(null);
                singleCertificateKeyStore.setCertificateEntry(alias, keyStore.getCertificate(alias));
                keyStoreList.add(singleCertificateKeyStore);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot divide KeyStore", e);
        }
        return keyStoreList;
    }

    private static List<KeyStore> divideKeyStores(KeyStore... keyStoreArray) {
        List<KeyStore> results = new LinkedList<>();
        for (KeyStore keyStore : keyStoreArray) {
            results.addAll(divideKeyStore(keyStore));
        }
        return results;
    }
}
