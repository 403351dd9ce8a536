/*
 * Lazily created single LocalEncryptor that sets the base class to RSA in ECB mode with PKCS#1
 * padding, gives no OAEP parameters, and reports the name "RSA 512".
 */
package ru.garvefen.mobilebanksdk.helpers.security

import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException

class LegacyLocalEncryptor private constructor() : LocalEncryptor() {

    companion object {

        private var instance : LegacyLocalEncryptor? = null
        @JvmStatic
        @Throws(
            NoSuchAlgorithmException::class,
            CertificateException::class,
            UnrecoverableEntryException::class,
            KeyStoreException::class,
            IOException::class
        )
        fun singleton() : LegacyLocalEncryptor{
            // Builds the instance on the first call and reuses it afterwards; the private
            // constructor means this is the only way to get one.
            if (instance==null){
                instance = LegacyLocalEncryptor()
            }
            return instance!!
        }
    }

    override val TRANSFORMATION: String = "RSA/ECB/PKCS1Padding"

    /**
     * Its type is Nothing?, so this value is always null.
     */
    override val oaepParameterSpec: Nothing? = null

    override val algorithmName: String = "RSA 512"
}
