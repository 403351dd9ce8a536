/*
 * Keeps the device id encrypted under its own preferences key and alias, and decrypts it on read.
 * A stored value whose decryption gives back the same bytes is deleted and reported as absent. It
 * is the fallback of Encrypted256DeviceIdProvider and falls back to EncryptedDeviceIdProvider.
 */
package ru.garvefen.mobilebanksdk.DI.security.deviceid

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

/** use [Encrypted256DeviceIdProvider] instead */
class BrokenEncrypted256DeviceIdProvider : EncryptedDeviceIdProviderAbs() {
    private val TAG = "device_id_encrypted_256"
    private val ALIAS = "local_encryptor"

    override fun saveId(id: String) {
        SharedPreferencesHelper.setSecurityKey(TAG, encryptor.encrypt(ALIAS, id.toByteArray()))
    }

    override fun readStoredId(): String? {
        return SharedPreferencesHelper.getSecurityKey(TAG)?.let { key ->
            val r = encryptor.decrypt(ALIAS, key)
            // decryption left the data unchanged, so the stored value is unusable
            if (r.contentEquals(key)) {
                // Removing the value means the next id read skips it and searches older providers
                // instead of meeting it again.
                deleteStoredIdInt()
                null
            } else {
                String(r)
            }
        }
    }

    override fun deleteStoredIdInt() {
        SharedPreferencesHelper.setSecurityKey(TAG, null)
    }

    override val legacyDelegator by lazy { EncryptedDeviceIdProvider() }
}
