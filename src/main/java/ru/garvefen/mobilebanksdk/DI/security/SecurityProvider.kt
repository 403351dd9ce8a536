/*
 * Contract for device identity: public key, device id, key algorithm details, id removal and
 * message signing.
 */
package ru.garvefen.mobilebanksdk.DI.security

interface SecurityProvider {
    fun getPublicKey(): String?
    fun getDeviceId(): String?
    fun getDevKeyAlgorithmName(): String?
    fun getDevKeyAlgorithmHash(): String?
    fun removeDeviceId()
    fun generateStamp(message: ByteArray): String?
}
