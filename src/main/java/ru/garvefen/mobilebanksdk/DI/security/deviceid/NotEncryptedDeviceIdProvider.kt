/*
 * Reads a device id stored as plain bytes. It never writes, and it is the last provider in the
 * migration chain.
 */
package ru.garvefen.mobilebanksdk.DI.security.deviceid

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

class NotEncryptedDeviceIdProvider : EncryptedDeviceIdProviderAbs() {
    private val TAG: String = "device_id"

    override fun saveId(id: String) {
    }

    override fun readStoredId(): String? {
        return SharedPreferencesHelper.getSecurityKey(TAG)?.let { String(it) }
    }

    override fun deleteStoredIdInt() {
        SharedPreferencesHelper.setSecurityKey(TAG, null)
    }

    /**
     * Null stops the loop in DeviceIdProvider.id and the recursion in deleteStoredId.
     */
    override val legacyDelegator: DeviceIdProvider? = null
}
