package ru.garvefen.mobilebanksdk.helpers.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import org.apache.commons.codec.binary.Hex

/**
 * Encrypts small values (at most 190 bytes with the default settings) for storage on the device,
 * with an RSA key pair kept in the Android key store under the caller's alias. The pair is made on
 * the first encrypt for that alias. algorithmName is "<key algorithm> <key size>".
 */
open class LocalEncryptor protected constructor() : Encryptor {

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"

        private var instance: LocalEncryptor? = null

        /**
         * Created on first call; every later call returns that same instance.
         */
        @JvmStatic
        fun singleton(): LocalEncryptor {
            if (instance == null) {
                instance = LocalEncryptor()
            }
            return instance!!
        }
    }

    open val TRANSFORMATION: String = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

    /**
     * The Android key store takes only SHA-1 for MGF1, so it is named here rather than left to the
     * provider's default.
     */
    open val oaepParameterSpec: OAEPParameterSpec? =
        OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)

    open val algorithmName: String = "RSA 2048"

    override fun getKeyAlgorithm(): String = algorithmName

    /**
     * Hex SHA-256 of the algorithm name.
     */
    override fun getKeyAlgorithmHash(): String =
        String(Hex.encodeHex(MessageDigest.getInstance("SHA-256").digest(algorithmName.toByteArray(Charsets.UTF_8))))

    override fun encrypt(alias: String, value: ByteArray): ByteArray {
        val keyStore = loadKeyStore()
        if (!keyStore.containsAlias(alias)) {
            generateKeyPair(alias)
        }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(alias).publicKey, oaepParameterSpec)
        return cipher.doFinal(value)
    }

    /**
     * With no key under the alias nothing was encrypted with it, and the value is returned as it
     * is.
     */
    override fun decrypt(alias: String, value: ByteArray): ByteArray {
        val privateKey = loadKeyStore().getKey(alias, null) as PrivateKey? ?: return value
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepParameterSpec)
        return cipher.doFinal(value)
    }

    override fun deleteKeys(alias: String): Boolean {
        return try {
            loadKeyStore().deleteEntry(alias)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun loadKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        keyStore.load(null)
        return keyStore
    }

    private fun generateKeyPair(alias: String) {
        val generator = KeyPairGenerator.getInstance(algorithmName.substringBefore(' '), ANDROID_KEY_STORE)
        val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setKeySize(algorithmName.substringAfter(' ').toInt())
        if (oaepParameterSpec != null) {
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setDigests(oaepParameterSpec!!.digestAlgorithm)
        } else {
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        }
        generator.initialize(builder.build())
        generator.generateKeyPair()
    }
}
