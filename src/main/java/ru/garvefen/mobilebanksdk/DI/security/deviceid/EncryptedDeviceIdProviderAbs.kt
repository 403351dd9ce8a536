/*
 * Gives device id providers a shared lazily created encryptor that subclasses may replace, and
 * random UUID ids.
 */
package ru.garvefen.mobilebanksdk.DI.security.deviceid

import android.content.Context
import java.util.UUID
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.helpers.security.Encryptor
import ru.garvefen.mobilebanksdk.helpers.security.LocalEncryptor

abstract class EncryptedDeviceIdProviderAbs : DeviceIdProvider() {
    /**
     * Lazy, so the application context and encryptor are fetched on first use, and a subclass's
     * createEncryptor override is applied.
     */
    protected val encryptor: Encryptor by lazy {
        createEncryptor(BaseBankApplication.getContext())
    }

    open fun createEncryptor(context: Context): Encryptor {
        return LocalEncryptor.singleton()
    }

    override fun generateDeviceId(): String {
        return UUID.randomUUID().toString()
    }
}
