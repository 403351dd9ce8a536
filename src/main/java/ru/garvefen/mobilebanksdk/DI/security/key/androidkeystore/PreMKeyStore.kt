/*
 * Generates a key pair in the Android Key Store with the older KeyPairGeneratorSpec builder. It
 * takes the same params as KeyStore but sets no purposes, paddings or digests, and it needs the
 * application Context.
 */
package ru.garvefen.mobilebanksdk.DI.security.key.androidkeystore

import android.security.KeyPairGeneratorSpec
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import javax.security.auth.x500.X500Principal
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.DI.security.key.KeyStoreParams

class PreMKeyStore : KeyStoreAbs() {
    override fun generate(params: KeyStoreParams): KeyPair {
        val generator = KeyPairGenerator.getInstance(params.alghoritm, ANDROID_KEY_STORE)
        val spec = KeyPairGeneratorSpec.Builder(BaseBankApplication.getContext())
                .setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()))
                .setAlias(params.alias)
                .setSubject(X500Principal("CN=${params.alias}"))
                .setStartDate(params.startDate)
                .setEndDate(params.endDate)
                .setKeySize(params.keySize)
                .build()
        generator.initialize(
                spec
        )

        return generator.generateKeyPair()
    }
}
