/*
 * Encrypts strings into Base64 text and reverses that. `encode` gets an encrypt-mode cipher from
 * `CryptoUtils.getInitialisedCipher` and Base64-encodes the ciphertext. `decode` Base64-decodes
 * the input and runs it through a cipher the caller has already initialised. Both methods turn
 * block-size and padding failures into a `CryptoException`.
 */
package ru.garvefen.module.fingerprint.crypto

import android.util.Base64
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException

class CryptoEncoder {

    companion object {
        @JvmStatic
        @Throws(CryptoException::class)
        fun encode(inputString: String): String {
            try {
                val cipher: Cipher = CryptoUtils.getInitialisedCipher(Cipher.ENCRYPT_MODE)

                // NO_WRAP keeps the output on a single line with no line breaks, and decode uses
                // the same flag to read it back.
                return Base64.encodeToString(cipher.doFinal(inputString.toByteArray()), Base64.NO_WRAP)
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
            } catch (e: BadPaddingException) {
                e.printStackTrace()
            }
            // This line is reached only when doFinal threw one of the two caught exceptions. Any
            // other exception passes through unchanged.
            throw CryptoException("Can't encode password")
        }

        @JvmStatic
        @Throws(CryptoException::class)
        fun decode(encodedString: String, cipher: Cipher): String {
            try {
                return String(cipher.doFinal(Base64.decode(encodedString, Base64.NO_WRAP)))
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
            } catch (e: BadPaddingException) {
                e.printStackTrace()
            }

            throw CryptoException("Can't encode password")
        }
    }
}
