/*
 * Registers a JCA provider named "AndroidKeyStore" so that code asking for that key store and for
 * RSA key pair generation runs on a plain JVM. Generator gets a KeyGenParameterSpec through
 * initialize, makes an RSA pair of the spec's size with the SunRsaSign provider, and files it in a
 * static map under the spec's alias. Store reads that same map for private keys, one-certificate
 * chains and alias queries. Pairs live for the whole JVM, across tests, and only engineDeleteEntry
 * removes one. install has to run before anyone asks the JCA for the provider.
 */
package ru.garvefen.mobilebanksdk.helpers.security;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Test stand-in for the device's "AndroidKeyStore" provider, which the JVM under Robolectric lacks:
 * RSA pairs made through KeyGenParameterSpec are kept in memory by alias.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Map shared by Generator and Store, keyed by keystore alias. Generating again under the same
     * alias replaces the earlier pair.
     */
    private static final Map<String, KeyPair> PAIRS = new HashMap<>();

    private FakeAndroidKeyStore() {
        // The name must be "AndroidKeyStore": install looks the provider up under it, and callers
        // request that key store by it.
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
        // Maps JCA service names to the inner classes by class name. The JCA creates them by
        // reflection, so they are public static classes with implicit no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    public static void install() {
        // Because of the name check, calling install from a @Before method before every test still
        // leaves a single registration.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // The cast accepts only a KeyGenParameterSpec; any other spec throws
            // ClassCastException. The spec is kept so generateKeyPair can read its size and alias
            // later.
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // A size alone gives no alias to file the pair under, so this form of initialisation
            // is refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public KeyPair generateKeyPair() {
            // If initialize was never called, spec is null and the resulting NullPointerException
            // reaches the caller wrapped in IllegalStateException.
            try {
                // The work goes to the JDK's own RSA provider, so the result is a real RSA pair
                // that ordinary Cipher code can use.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(spec.getKeySize());
                KeyPair pair = generator.generateKeyPair();
                // The pair is stored before it is returned, so Store finds it under the alias
                // straight away.
                PAIRS.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = PAIRS.get(alias);
            // An unknown alias gives null, and the password is ignored.
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = PAIRS.get(alias);
            // The certificate carries only the public key. Its verify methods do nothing, and
            // getEncoded returns the public key's encoding rather than an X.509 structure.
            return pair == null ? null : new Certificate("X.509") {
                @Override
                public PublicKey getPublicKey() {
                    return pair.getPublic();
                }

                @Override
                public byte[] getEncoded() {
                    return pair.getPublic().getEncoded();
                }

                @Override
                public void verify(PublicKey key) {
                }

                @Override
                public void verify(PublicKey key, String sigProvider) {
                }

                @Override
                public String toString() {
                    return "test certificate of " + alias;
                }
            };
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            // Gives a chain of one certificate, or null when the alias is unknown.
            return certificate == null ? null : new Certificate[]{certificate};
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return PAIRS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            PAIRS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(PAIRS.keySet());
        }

        @Override
        public int engineSize() {
            return PAIRS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored alias counts as a key entry, and engineIsCertificateEntry always
            // answers false.
            return PAIRS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Creation dates are not tracked, so asking for one throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries can be created only through Generator. Importing keys or certificates,
            // reverse lookup by certificate and storing all throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
