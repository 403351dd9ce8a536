/*
 * Creates a key pair inside the Android Key Store through KeyGenParameterSpec. generate builds one
 * spec from the given params and passes it to a generator bound to that store, so the pair is kept
 * under params.alias, where the read and delete methods of KeyStoreAbs later find it.
 */
package ru.garvefen.mobilebanksdk.DI.security.key.androidkeystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPair
import java.security.KeyPairGenerator
import javax.security.auth.x500.X500Principal
import ru.garvefen.mobilebanksdk.DI.security.key.KeyStoreParams

class KeyStore : KeyStoreAbs() {
    override fun generate(params: KeyStoreParams): KeyPair {
        val generator = KeyPairGenerator.getInstance(params.alghoritm, ANDROID_KEY_STORE)
        // The one key may sign, verify, encrypt and decrypt, but only with PKCS#1 paddings and the
        // SHA-1 digest; the keystore refuses other paddings or digests for this key.
        val spec = KeyGenParameterSpec.Builder(params.alias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY or KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setSignaturePaddings("PKCS1")
                .setEncryptionPaddings("PKCS1Padding")
                .setDigests("SHA-1")
                .setCertificateSubject(X500Principal("CN=${params.alias}"))
                .setKeySize(params.keySize)
                .setCertificateNotBefore(params.startDate)
                .setCertificateNotAfter(params.endDate)
                .build()
        // The spec must be passed before generateKeyPair, since it carries the alias, size and
        // certificate validity.
        generator.initialize(
                spec
        )

        return generator.generateKeyPair()
    }
}
