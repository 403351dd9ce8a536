/*
 * Reads a device id that was encrypted with LegacyLocalEncryptor under an older key. It never
 * writes, because saveId does nothing. It only serves migration and deletion, and it falls back to
 * NotEncryptedDeviceIdProvider.
 */
package ru.garvefen.mobilebanksdk.DI.security.deviceid

import android.content.Context
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper
import ru.garvefen.mobilebanksdk.helpers.security.Encryptor
import ru.garvefen.mobilebanksdk.helpers.security.LegacyLocalEncryptor

/** use [BrokenEncrypted256DeviceIdProvider] instead */
class EncryptedDeviceIdProvider : EncryptedDeviceIdProviderAbs() {
    private val TAG: String = "device_id_encrypted"
    private val ALIAS: String = "local_encryptor"

    override fun saveId(id: String) {
    }

    override fun readStoredId(): String? {
        return SharedPreferencesHelper.getSecurityKey(TAG)?.let { encryptedKey ->
            val encryptor = encryptor
            // Unlike the 256 providers, the decrypted bytes are not compared with the input before
            // becoming a String.
            String(encryptor.decrypt(ALIAS, encryptedKey))
        }
    }

    override fun deleteStoredIdInt() {
        SharedPreferencesHelper.setSecurityKey(TAG, null)
    }

    override val legacyDelegator by lazy { NotEncryptedDeviceIdProvider() }

    /**
     * Overrides the LocalEncryptor default, so the lazy encryptor field decrypts with
     * LegacyLocalEncryptor.
     */
    override fun createEncryptor(context: Context): Encryptor {
        return LegacyLocalEncryptor.singleton()
    }
}
