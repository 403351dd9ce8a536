/*
 * Stores the device id encrypted with LocalEncryptor under a newer key and alias. It is the head
 * of the migration chain Encrypted256 → BrokenEncrypted256 → Encrypted → NotEncrypted. Reads that
 * decrypt to unchanged bytes are treated as unusable and cleared.
 */
package ru.garvefen.mobilebanksdk.DI.security.deviceid

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

class Encrypted256DeviceIdProvider : EncryptedDeviceIdProviderAbs() {
    private val TAG = "device_id_encrypted_256_ver2"
    private val ALIAS = "devId256Alias"

    override fun saveId(id: String) {
        SharedPreferencesHelper.setSecurityKey(TAG, encryptor.encrypt(ALIAS, id.toByteArray()))
    }

    override fun readStoredId(): String? {
        return SharedPreferencesHelper.getSecurityKey(TAG)?.let { key ->
            val r = encryptor.decrypt(ALIAS, key)
            // decryption left the data unchanged, so the stored value is unusable
            if (r.contentEquals(key)) {
                // Clearing it lets DeviceIdProvider.id fall through to the legacy providers or to
                // a fresh id.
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

    /**
     * Lazy, so the older provider is built only when a lookup or delete reaches it.
     */
    override val legacyDelegator by lazy { BrokenEncrypted256DeviceIdProvider() }
}
