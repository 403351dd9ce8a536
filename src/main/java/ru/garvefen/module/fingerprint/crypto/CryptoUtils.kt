package ru.garvefen.module.fingerprint.crypto

import android.hardware.fingerprint.FingerprintManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import ru.garvefen.module.fingerprint.SecuritySettingsChangedException

/**
 * The password is encrypted with the public half of a key pair kept in the Android key store, so
 * saving it needs no fingerprint; the private half, which decrypts it, can only be used after a
 * fingerprint authentication.
 */
object CryptoUtils {

    private const val KEY_STORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "fingerprintPasswordKey"
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * A decrypting cipher for FingerprintManager.authenticate; it is unlocked by the fingerprint.
     */
    val cryptoObject: FingerprintManager.CryptoObject
        @Throws(CryptoException::class, SecuritySettingsChangedException::class)
        get() = FingerprintManager.CryptoObject(getInitialisedCipher(Cipher.DECRYPT_MODE))

    /**
     * The key pair is made on first use. A key invalidated by a change of the device's fingerprints
     * or lock screen is deleted, and SecuritySettingsChangedException tells the caller.
     */
    @JvmStatic
    @Throws(CryptoException::class, SecuritySettingsChangedException::class)
    fun getInitialisedCipher(mode: Int): Cipher {
        try {
            val keyStore = KeyStore.getInstance(KEY_STORE)
            keyStore.load(null)
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                generateKeyPair()
            }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            if (mode == Cipher.DECRYPT_MODE) {
                try {
                    cipher.init(mode, keyStore.getKey(KEY_ALIAS, null) as PrivateKey)
                } catch (e: KeyPermanentlyInvalidatedException) {
                    keyStore.deleteEntry(KEY_ALIAS)
                    throw SecuritySettingsChangedException("Fingerprint key invalidated")
                }
            } else {
                // A plain copy of the public key, so that encrypting runs outside the key store
                // and needs no fingerprint.
                val publicKey = keyStore.getCertificate(KEY_ALIAS).publicKey
                val unrestricted = KeyFactory.getInstance(publicKey.algorithm)
                        .generatePublic(X509EncodedKeySpec(publicKey.encoded))
                cipher.init(mode, unrestricted)
            }
            return cipher
        } catch (e: GeneralSecurityException) {
            throw CryptoException("Can't init cipher: " + e.message)
        } catch (e: IOException) {
            throw CryptoException("Can't init cipher: " + e.message)
        }
    }

    private fun generateKeyPair() {
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE)
        generator.initialize(
                KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setUserAuthenticationRequired(true)
                        .build())
        generator.generateKeyPair()
    }
}
