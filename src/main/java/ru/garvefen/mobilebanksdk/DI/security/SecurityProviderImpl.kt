/*
 * Supplies device identity and signatures from a stored device id and a key pair. Each value is
 * loaded lazily on first use, so construction reads nothing. Because the lazy values are cached,
 * this instance keeps returning the same device id even after removeDeviceId deletes the stored
 * copy. Stamps are SHA1withRSA signatures over the message, returned as hex.
 */
package ru.garvefen.mobilebanksdk.DI.security

import android.util.Log

import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.security.PrivateKey
import java.security.Signature
import java.util.Arrays

import kotlin.text.Charsets

import org.apache.commons.codec.binary.Hex

import ru.garvefen.mobilebanksdk.DI.security.deviceid.Encrypted256DeviceIdProvider
import ru.garvefen.mobilebanksdk.DI.security.key.AndroidKeyStoreKeyPairProvider
import ru.garvefen.mobilebanksdk.helpers.security.LocalEncryptor

class SecurityProviderImpl : SecurityProvider {
    private val TAG = "ScrtPrvdrImpl"

    private val deviceIdProvider = Encrypted256DeviceIdProvider()
    private val keyPairProvider = AndroidKeyStoreKeyPairProvider()

    //## Ленивые инициализаторы

    private val localEncryptor by lazy { LocalEncryptor.singleton() }

    private val deviceId_ by lazy { deviceIdProvider.id }

    private val publicKey_ by lazy {
        val encoded = keyPairProvider.getKeyPair().public.encoded

        val length = encoded.size
        // Skip the encoding header that precedes the key bytes
        val startPosition = if (length > 100) {
            24
        } else {
            20
        }

        // For a 294-byte encoding the copy starts at 24 and keeps 270 bytes, which hex-encode to
        // 540 characters. A 94-byte encoding starts at 20 instead.
        val keyBytes = Arrays.copyOfRange(encoded, startPosition, length)
        String(Hex.encodeHex(keyBytes))
    }

    private val privateKey: PrivateKey by lazy { keyPairProvider.getKeyPair().private }

    //##  Публичные методы

    override fun getPublicKey(): String? = publicKey_
    override fun getDeviceId(): String? = deviceId_
    override fun getDevKeyAlgorithmName(): String? = localEncryptor.getKeyAlgorithm()
    override fun getDevKeyAlgorithmHash(): String? = localEncryptor.getKeyAlgorithmHash()
    override fun removeDeviceId() {
        deviceIdProvider.deleteStoredId()
    }

    override fun generateStamp(message: ByteArray): String? {
        try {
            Log.v(TAG, String(message, Charsets.UTF_8))
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "Cannot log message", e)
        }

        try {
            val sig = Signature.getInstance("SHA1withRSA")
            sig.initSign(privateKey)
            sig.update(message)
            val result = sig.sign()
            // The signature is as long as the key's modulus, so a 2048-bit key gives 256 bytes and
            // a 512-character lowercase hex stamp.
            val stamp2Bytes = Hex.encodeHex(result)
            return String(stamp2Bytes)
        } catch (e: GeneralSecurityException) {
            // Signing failures become unchecked exceptions, so this method returns a string or
            // throws, never null.
            throw RuntimeException(e)
        }

    }

}
