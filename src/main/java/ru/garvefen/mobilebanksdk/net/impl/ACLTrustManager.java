/*
 * Decides whether a TLS peer is trusted by asking, in order, the X509 trust managers built from
 * the given key stores. The first one that accepts the chain ends the check. A server chain that
 * none accepts is keyed by its leaf certificate and looked up in two time-stamped lists, which the
 * user's answers fill through addToWhiteList and addToBlackList. Handshake threads and those
 * answers share the lists, so every read or write takes this object's lock. Entries past their
 * timeout are dropped when they are next looked up.
 */
package ru.garvefen.mobilebanksdk.net.impl;

import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ru.garvefen.mobilebanksdk.net.CertificateACLHandler;
import ru.garvefen.mobilebanksdk.utils.exception.CertificateUnknownException;

/**
 * Trusts a server whose chain one of the given key stores trusts. Any other server certificate is
 * up to the user: accepted ones go on a white list, refused ones on a black list, each for its
 * timeout; a certificate on neither list fails with CertificateUnknownException, which carries
 * this handler for the user's answer.
 */
public class ACLTrustManager implements X509TrustManager, CertificateACLHandler {

    private final List<X509TrustManager> trustManagers = new ArrayList<>();
    private final Map<String, Long> whiteList = new HashMap<>();
    private final Map<String, Long> blackList = new HashMap<>();
    /**
     * Long.MAX_VALUE keeps entries for good, because the age (now minus the stored time) never
     * reaches it.
     */
    private long whitelistTimeoutMs = Long.MAX_VALUE;
    private long blacklistTimeoutMs = Long.MAX_VALUE;

    /**
     * Builds one TrustManagerFactory per key store with the platform's default algorithm and keeps
     * every X509TrustManager it yields in list order, so earlier stores are asked first.
     */
    public ACLTrustManager(List<KeyStore> keyStores) {
        for (KeyStore keyStore : keyStores) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        trustManagers.add((X509TrustManager) trustManager);
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                // The checked setup failures become unchecked, so construction fails rather than
                // building a manager that trusts fewer certificates than asked.
                throw new IllegalStateException(e);
            }
        }
    }

    public void setWhitelistTimeoutMs(long whitelistTimeoutMs) {
        this.whitelistTimeoutMs = whitelistTimeoutMs;
    }

    public void setBlacklistTimeoutMs(long blacklistTimeoutMs) {
        this.blacklistTimeoutMs = blacklistTimeoutMs;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException ignored) {
                // the next store may trust it
            }
        }
        // With no trust manager, or none accepting, the client chain is refused. Client chains
        // never consult the white or black list.
        throw new CertificateException("Client certificate is not trusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException ignored) {
                // the next store may trust it
            }
        }
        // The list key is the leaf certificate's DER bytes in Base64 without line breaks, so the
        // same certificate always yields the same string. The exception hands that string on for
        // the user's answer.
        String encoded = Base64.encodeToString(chain[0].getEncoded(), Base64.NO_WRAP);
        synchronized (this) {
            // The white list is checked first. Each add removes the key from the other list, so a
            // key sits on at most one of them.
            if (isListed(whiteList, encoded, whitelistTimeoutMs)) {
                return;
            }
            if (isListed(blackList, encoded, blacklistTimeoutMs)) {
                throw new CertificateException("Server certificate was refused");
            }
        }
        throw new CertificateUnknownException(this, encoded);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager trustManager : trustManagers) {
            for (X509Certificate issuer : trustManager.getAcceptedIssuers()) {
                issuers.add(issuer);
            }
        }
        return issuers.toArray(new X509Certificate[0]);
    }

    @Override
    public synchronized void addToWhiteList(String encoded) {
        blackList.remove(encoded);
        whiteList.put(encoded, System.currentTimeMillis());
    }

    @Override
    public synchronized void addToBlackList(String encoded) {
        whiteList.remove(encoded);
        blackList.put(encoded, System.currentTimeMillis());
    }

    /**
     * Forgets every certificate the user accepted, so none of them is trusted any more.
     */
    @Override
    public synchronized void removeToWhiteList() {
        whiteList.clear();
    }

    /**
     * With a 60000 ms timeout, a key stored at 1000 is still listed at 60999. At 61000 its age of
     * 60000 reaches the timeout, so it is removed and treated as unlisted. Callers hold the lock
     * because this changes the map.
     */
    private static boolean isListed(Map<String, Long> list, String encoded, long timeoutMs) {
        Long since = list.get(encoded);
        if (since == null) {
            return false;
        }
        if (System.currentTimeMillis() - since >= timeoutMs) {
            list.remove(encoded);
            return false;
        }
        return true;
    }
}
