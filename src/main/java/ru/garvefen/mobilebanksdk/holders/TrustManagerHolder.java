/*
 * Caches the TrustManager returned by TrustManagerFactory.getTrustManager() in a lazily created
 * singleton, so get() calls after the first creation return the same TrustManager.
 */
package ru.garvefen.mobilebanksdk.holders;

import javax.net.ssl.TrustManager;

import ru.garvefen.mobilebanksdk.DI.providers.TrustManagerFactory;

public class TrustManagerHolder {

    private static TrustManagerHolder mInstance;

    private TrustManager trustManager;

    public static TrustManagerHolder get() {
        if (mInstance == null) {
            mInstance = new TrustManagerHolder();
        }
        return mInstance;
    }

    private TrustManagerHolder() {
        trustManager = TrustManagerFactory.getTrustManager();
    }

    public TrustManager getTrustManager(){
        return trustManager;
    }
}
