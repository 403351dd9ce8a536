/*
 * Contract for alias-keyed byte encryption and decryption, key deletion, and reporting the key
 * algorithm and hash names.
 */
package ru.garvefen.mobilebanksdk.helpers.security

interface Encryptor {

    fun getKeyAlgorithm(): String

    fun getKeyAlgorithmHash(): String

    fun encrypt(alias: String, value: ByteArray): ByteArray

    fun decrypt(alias: String, value: ByteArray): ByteArray

    fun deleteKeys(alias: String): Boolean
}
