/*
 * Reads an RSA pair from a password-protected key store file in the app's files directory as one
 * step of the legacy migration chain, and can delete that file. It never creates or writes pairs:
 * generateKeyPair returns an empty pair and saveKeyPair does nothing. Its own legacy step is the
 * plain shared-preferences provider.
 */
package ru.garvefen.mobilebanksdk.DI.security.key

import android.util.Log
import java.io.File
import java.security.KeyPair
import java.security.KeyStore
import java.security.cert.Certificate
import ru.garvefen.mobilebanksdk.BaseBankApplication

class FileKeyStoreKeyPairProvider: KeyPairProvider() {
    private val TAG = "FileKeyStore"
    private val KEY_STORE_FILE_NAME = "keystore.keystore"
    private val ID = "kmm9H_\\\\\$8GhfwKbK"
    private val KEYPAIR_ALIAS = "AbsSecProviderKeyPair"
    private val legacyProvider: KeyPairProvider by lazy { SharedPrefKeyPairProvider() }

    override fun getLegacyDelegator(): KeyPairProvider? = legacyProvider

    override fun generateKeyPair() = KeyPair(null,null)

    override fun saveKeyPair(keyPair: KeyPair) {}

    override fun readStoredKeyPair(): KeyPair? {
        val keyStoreInstance: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        try {
            BaseBankApplication.getContext().openFileInput(KEY_STORE_FILE_NAME).use { fis ->
                keyStoreInstance.load(fis, ID.toCharArray())
            }
        } catch (e: Exception) {
            // A missing or unreadable file leaves an empty key store, so the lookups below return
            // null.
            keyStoreInstance.load(null, ID.toCharArray())
        }
        val keyStorePP: KeyStore.PasswordProtection = KeyStore.PasswordProtection(ID.toCharArray())
        // The private key comes from the entry and the public key from the certificate under the
        // same alias; if either is missing, there is no pair.
        val keyEntry: KeyStore.Entry = keyStoreInstance.getEntry(KEYPAIR_ALIAS, keyStorePP) ?: return null
        val certificate: Certificate = keyStoreInstance.getCertificate(KEYPAIR_ALIAS) ?: return null
        val publicKey = certificate.getPublicKey()
        val privateKey = (keyEntry as KeyStore.PrivateKeyEntry).privateKey
        return KeyPair(publicKey, privateKey)
    }

    override fun deleteStoredKeyPairInt() {
        val dir = BaseBankApplication.getContext().getFilesDir()
        val keyStoreFile = File(dir, KEY_STORE_FILE_NAME)
        if (keyStoreFile.delete()) {
            Log.e(TAG, "Keystore deleted")
        } else {
            Log.e(TAG, "Cannot delete Keystore")
        }
    }
}
