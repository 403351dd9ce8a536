/*
 * Shared base for the keystore variants: it reads and deletes Android Key Store entries by alias,
 * and each subclass supplies only how a pair is generated.
 */
package ru.garvefen.mobilebanksdk.DI.security.key.androidkeystore

import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey
import ru.garvefen.mobilebanksdk.DI.security.key.KeyStoreParams

abstract class KeyStoreAbs {
    val ANDROID_KEY_STORE = "AndroidKeyStore"

    fun read(params: KeyStoreParams): KeyPair? {
        val ks = java.security.KeyStore.getInstance(ANDROID_KEY_STORE)

        // The Android Key Store needs load(null) before any entry is accessed, because it takes no
        // stream or password.
        ks.load(null)

        // Load the key pair from the Android Key Store
        val entry = ks.getEntry(params.alias, null) ?: return null

        // The cast throws if the alias holds an entry that is not a private-key entry.
        val privateKey = (entry as java.security.KeyStore.PrivateKeyEntry).privateKey       ?: return null
        val publicKey  = ks.getCertificate(params.alias).publicKey            ?: return null
        return KeyPair(publicKey, privateKey)
    }

    fun delete(alias: String): Boolean {
        // Any failure while opening the store or deleting the entry returns false instead of
        // throwing.
        return try {
            val ks = java.security.KeyStore.getInstance(ANDROID_KEY_STORE)

            ks.load(null)

            ks.deleteEntry(alias);
            true
        } catch (e: Exception) {
            false
        }
    }
    abstract fun generate(params: KeyStoreParams): KeyPair
}
