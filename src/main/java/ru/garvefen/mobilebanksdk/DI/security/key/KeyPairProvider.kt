/*
 * Base for key pair providers that form a migration chain through getLegacyDelegator. getKeyPair
 * returns this provider's own pair if it has one. Otherwise it moves the first pair found further
 * down the chain into this provider, and failing that it generates, saves and returns a new one.
 */
package ru.garvefen.mobilebanksdk.DI.security.key

import java.security.KeyPair
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory

abstract class KeyPairProvider {
    abstract fun getLegacyDelegator(): KeyPairProvider?
    abstract fun generateKeyPair(): KeyPair
    abstract fun saveKeyPair(keyPair: KeyPair)
    abstract fun readStoredKeyPair(): KeyPair?
    protected abstract fun deleteStoredKeyPairInt()

    fun getKeyPair(): KeyPair {
        val keyPair = readStoredKeyPair()
        if (keyPair != null) {
            // The plain-preferences copy is cleared whenever a current pair exists.
            SharedPrefKeyPairProvider().deleteStoredKeyPair()
            return keyPair
        }

        var legacyDelegator: KeyPairProvider? = getLegacyDelegator()
        while (legacyDelegator != null) {
            val stored = legacyDelegator.readStoredKeyPair()
            if (stored != null) {
                // Deletes the pair from this legacy provider and every provider after it, then
                // saves it here.
                legacyDelegator.deleteStoredKeyPair()
                saveKeyPair(stored)
                return stored
            } else {
                legacyDelegator = legacyDelegator.getLegacyDelegator()
            }
        }

        val generatedKeyPair = generateKeyPair()
        // A new pair invalidates the device id held by the security provider.
        SecurityProviderFactory.getProvider().removeDeviceId()
        saveKeyPair(generatedKeyPair)
        return generatedKeyPair
    }

    fun deleteStoredKeyPair() {
        deleteStoredKeyPairInt()
        getLegacyDelegator()?.deleteStoredKeyPair()
    }
}
