/*
 * Resolves the device id from this provider's storage, or else from the first older provider in
 * the legacyDelegator chain that still holds one. A value found there is moved into this
 * provider's storage. If no provider holds an id, a new one is generated and saved.
 */
package ru.garvefen.mobilebanksdk.DI.security.deviceid

abstract class DeviceIdProvider {
    val id: String
        get() {
            return readStoredId() ?: run {
                var legacyDelegatorInt = legacyDelegator
                while (legacyDelegatorInt != null) {
                    legacyDelegatorInt.readStoredId()?.let { id ->
                        legacyDelegatorInt.deleteStoredId()
                        saveId(id)
                        return id
                    }
                    legacyDelegatorInt = legacyDelegatorInt.legacyDelegator
                }

                generateDeviceId().let { id ->
                    saveId(id)
                    id
                }
            }
        }

    abstract fun saveId(id: String)
    abstract fun readStoredId(): String?
    protected abstract fun deleteStoredIdInt()
    abstract val legacyDelegator: DeviceIdProvider?
    abstract fun generateDeviceId(): String

    /**
     * Recurses down the chain until a provider whose legacyDelegator is null.
     */
    fun deleteStoredId() {
        deleteStoredIdInt()
        legacyDelegator?.deleteStoredId()
    }
}
