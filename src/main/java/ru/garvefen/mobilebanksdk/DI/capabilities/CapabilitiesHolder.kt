package ru.garvefen.mobilebanksdk.DI.capabilities

import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

/**
 * @property capabilities var for Capabilities
 * Stores the mobile application settings
 */
class CapabilitiesHolder {

    /**
     * Null until first read or set. get() fills it once from preferences and keeps that copy
     * after.
     */
    private var capabilities: CapabilitiesResponse? = null

    fun get(): CapabilitiesResponse {
        if (capabilities == null)
            // Missing stored settings fall back to DefaultServerCapabilities.
            capabilities = SharedPreferencesHelper.getCapabilities(DefaultServerCapabilities())
        return capabilities!!
    }

    /**
     * Set capabilities
     *
     * @param capabilities for set
     */
    fun set(capabilities: CapabilitiesResponse) {
        this.capabilities = capabilities
        // Persisted as well, so a later get() on a fresh holder reads these values rather than the
        // defaults.
        SharedPreferencesHelper.setCapabilities(capabilities)
    }
}
