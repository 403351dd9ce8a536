/*
 * Supplies the app's RSA key pair from an Android key store implementation chosen by API level,
 * plus an encrypted shared-preferences copy for pairs that did not come from that store. Pairs
 * made by generateKeyPair stay in the key store and are remembered in generatedKeyPair, so
 * saveKeyPair skips them. Any other pair, such as one moved here from the file-based legacy
 * provider, has each encoding split into 128-byte chunks, each encrypted by LocalEncryptor under
 * one alias and stored as an array. Reading tries the key store first, then decrypts and joins the
 * chunks back into X.509 and PKCS#8 encodings.
 */
package ru.garvefen.mobilebanksdk.DI.security.key

import android.os.Build
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import ru.garvefen.mobilebanksdk.DI.security.key.androidkeystore.KeyStore
import ru.garvefen.mobilebanksdk.DI.security.key.androidkeystore.KeyStoreAbs
import ru.garvefen.mobilebanksdk.DI.security.key.androidkeystore.PreMKeyStore
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper
import ru.garvefen.mobilebanksdk.helpers.security.LocalEncryptor

class AndroidKeyStoreKeyPairProvider: KeyPairProvider() {
    private val SHARED_PREF_KEY_PUBLIC = "public_key_encrypted"
    private val SHARED_PREF_KEY_PRIVATE = "private_key_encrypted"
    private val ALIAS = "keyPairAlias"
    /**
     * Next step of the migration chain walked by getKeyPair; it is created only when first asked
     * for.
     */
    private val legacyProvider: KeyPairProvider by lazy { FileKeyStoreKeyPairProvider() }
    /**
     * Holds the last pair made here; KeyPair does not override equals, so saveKeyPair compares
     * against it by reference.
     */
    private var generatedKeyPair: KeyPair? = null

    private val keyStoreParams: KeyStoreParams = KeyStoreParamsImpl()

    /**
     * Uses the KeyStore variant from API 23 (M) upward and the pre-M variant below that; both get
     * the same parameters.
     */
    private val androidKeyStore: KeyStoreAbs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        KeyStore()
    } else {
        PreMKeyStore()
    }
    private val localEncryptor: LocalEncryptor by lazy { LocalEncryptor.singleton() }

    override fun getLegacyDelegator(): KeyPairProvider? = legacyProvider

    override fun generateKeyPair(): KeyPair {
        val keyPair = androidKeyStore.generate(keyStoreParams)
        this.generatedKeyPair = keyPair
        return keyPair
    }

    override fun saveKeyPair(keyPair: KeyPair) {
        // A freshly generated pair already lives in the key store, so only pairs from elsewhere
        // are copied into preferences.
        if (keyPair != this.generatedKeyPair) {
            saveInEncryptedSharedPreferences(keyPair)
        }
    }

    private fun saveInEncryptedSharedPreferences(keyPair: KeyPair) {
        saveEncrypted(
            SHARED_PREF_KEY_PUBLIC,
            keyPair.public.encoded
        )
        saveEncrypted(
            SHARED_PREF_KEY_PRIVATE,
            keyPair.private.encoded
        )
    }

    private fun saveEncrypted(key: String, bytes: ByteArray) {
        // An empty encoding clears the entry instead of storing an empty list.
        if (bytes.size == 0) {
            SharedPreferencesHelper.setSecurityKeyArray(key, null)
            return
        }
        // Each chunk is encrypted on its own, and the list order is the order readDecrypted joins
        // the chunks back in.
        val splitted = split(bytes, 128)
        val encryptedList: MutableList<ByteArray> = ArrayList<ByteArray>(splitted.size)
        for (b in splitted) {
            val encrypted = localEncryptor.encrypt(ALIAS, b)
            encryptedList.add(encrypted)
        }
        SharedPreferencesHelper.setSecurityKeyArray(key, encryptedList)
    }

    /**
     * Cuts bytes into consecutive pieces of step bytes, with a shorter last piece; for 294 bytes
     * and step 128 it yields pieces of 128, 128 and 38 bytes. An empty array gives an empty list.
     */
    private fun split(bytes: ByteArray, step: Int): List<ByteArray> {
        var i = 0
        var e = step
        val res: MutableList<ByteArray> = ArrayList<ByteArray>(bytes.size/step + 1)
        while (i < bytes.size) {
            val subBytes = bytes.copyOfRange(i, if (e > bytes.size) bytes.size else e)
            res.add(subBytes)
            i = e
            e += step
        }
        return res
    }

    private fun readDecrypted(key: String): ByteArray? {
        val read =
            SharedPreferencesHelper.getSecurityKeyArray(key) ?: return null
        val decryptedList: MutableList<ByteArray> = ArrayList<ByteArray>(read.size)
        for (r in read) {
            val decrypted = localEncryptor.decrypt(
                ALIAS, r
            )
            // Output equal to its input is taken as failed decryption; the whole stored pair, key
            // store entry included, is deleted and the caller sees no stored pair.
            if (Arrays.equals(decrypted, r)) {
                // decryption gave the input back: drop the stored keys
                deleteStoredKeyPairInt()
                return null
            }
            decryptedList.add(decrypted)
        }
        // Sized to the sum of all chunk lengths, so the chunks concatenate exactly into the
        // encoding that was split.
        val buffer: ByteBuffer = ByteBuffer.allocate(size(decryptedList))
        for (b in decryptedList) {
            buffer.put(b)
        }
        return buffer.array()
    }

    fun size(list: List<ByteArray>): Int {
        var l = 0
        for (b in list) l += b.size
        return l
    }

    /**
     * The preferences copy is consulted only when the key store has no entry.
     */
    override fun readStoredKeyPair(): KeyPair? {
        return androidKeyStore.read(keyStoreParams)
            ?: readFromEncryptedSharedPreferences()
    }

    private fun readFromEncryptedSharedPreferences(): KeyPair? {
        // A missing or undecryptable public part returns null before the private part is read.
        val publicKeyBytes = readDecrypted(SHARED_PREF_KEY_PUBLIC) ?: return null
        val privateKeyBytes = readDecrypted(SHARED_PREF_KEY_PRIVATE) ?: return null
        val x509KeySpec = X509EncodedKeySpec(publicKeyBytes)
        val keySpec = PKCS8EncodedKeySpec(privateKeyBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        val privateKey = keyFactory.generatePrivate(keySpec)
        val publicKey = keyFactory.generatePublic(x509KeySpec)
        return KeyPair(publicKey, privateKey)
    }

    /**
     * Clears both places a pair can live here; legacy providers are cleared separately by
     * deleteStoredKeyPair in the base class.
     */
    override fun deleteStoredKeyPairInt() {
        androidKeyStore.delete(keyStoreParams.alias)
        SharedPreferencesHelper.setSecurityKeyArray(SHARED_PREF_KEY_PUBLIC, null)
        SharedPreferencesHelper.setSecurityKeyArray(SHARED_PREF_KEY_PRIVATE, null)
    }

    /**
     * Describes a 2048-bit RSA pair under a fixed alias, valid from when the provider is built
     * until ten years later.
     */
    private class KeyStoreParamsImpl: KeyStoreParams {
        override val alias: String = "AbsSecProviderKeyPair"
        override val alghoritm: String = "RSA"
        override val keySize: Int = 2048
        override val startDate: Date = Date()
        override val endDate: Date = run {
            val end = Calendar.getInstance()
            end.add(Calendar.YEAR, 10)
            end.time
        }
    }
}
