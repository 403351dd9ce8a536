/*
 * Reads an RSA pair stored as raw encoded bytes under two shared-preferences keys, and clears
 * those keys. It is the last step of the legacy chain, since its delegator is never set.
 */
package ru.garvefen.mobilebanksdk.DI.security.key

import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

class SharedPrefKeyPairProvider: KeyPairProvider() {
    val PUBLIC_KEY_TAG = "public_key"
    val PRIVATE_KEY_TAG = "private_key"
    private var legacyDelegator: KeyPairProvider? = null

    override fun getLegacyDelegator(): KeyPairProvider? = legacyDelegator

    override fun generateKeyPair(): KeyPair {
        return KeyPair(null, null)// This provider is to delegate only
    }

    override fun saveKeyPair(keyPair: KeyPair) {
        // This provider is to delegate only
    }

    override fun readStoredKeyPair(): KeyPair? {
        // Both parts must be present, and either one missing yields null; the public bytes are
        // parsed as X.509 and the private bytes as PKCS#8.
        val publicKeyBytes = SharedPreferencesHelper.getSecurityKey(PUBLIC_KEY_TAG)
            ?: return null
        val privateKeyBytes = SharedPreferencesHelper.getSecurityKey(PRIVATE_KEY_TAG)
            ?: return null

        val x509KeySpec = X509EncodedKeySpec(publicKeyBytes)
        val keySpec = PKCS8EncodedKeySpec(privateKeyBytes)

        val keyFactory = KeyFactory.getInstance("RSA")
        val privateKey = keyFactory.generatePrivate(keySpec)
        val publicKey = keyFactory.generatePublic(x509KeySpec)

        return KeyPair(publicKey, privateKey)
    }

    /**
     * After clearing, later reads return null; getKeyPair calls this through deleteStoredKeyPair
     * whenever a current pair is found.
     */
    override fun deleteStoredKeyPairInt() {
        SharedPreferencesHelper.setSecurityKey(PRIVATE_KEY_TAG, null)
        SharedPreferencesHelper.setSecurityKey(PUBLIC_KEY_TAG, null)
    }
}
