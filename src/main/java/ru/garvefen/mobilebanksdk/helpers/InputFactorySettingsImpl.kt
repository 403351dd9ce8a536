/*
 * Reports input-widget settings by reading ModuleProperties and BankFlavor again on every property
 * access, so nothing is cached. The default phone mask falls back to a fixed literal when none is
 * configured.
 */
package ru.garvefen.mobilebanksdk.helpers

import com.garratro.inputs.helpers.InputFactorySettings
import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.settings.ModuleProperties

class InputFactorySettingsImpl : InputFactorySettings {
    override val isDataExpireCheckEnabled: Boolean get() {
        return ModuleProperties.isExpiredDateValidatorEnabled()
    }

    override val cardMinLength: Int get() {
        // The BOA flavor needs at least 16 digits.
        return when (BankFlavor.current()) {
            BankFlavor.BOA -> 16
            else -> 13
        }
    }

    override val defaultPhoneMask: String get() =
        ModuleProperties.defaultPhoneMask() ?: "99999999999"

    override val isUserPasswordDigitsOnly: Boolean get() =
        ModuleProperties.isUserPasswordDigitsOnly()
}
