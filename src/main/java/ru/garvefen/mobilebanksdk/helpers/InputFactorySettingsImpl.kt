package ru.garvefen.mobilebanksdk.helpers

import com.garratro.inputs.helpers.InputFactorySettings
import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.settings.ModuleProperties

class InputFactorySettingsImpl : InputFactorySettings {
    override fun isDataExpireCheckEnabled(): Boolean {
        return ModuleProperties.isExpiredDateValidatorEnabled()
    }

    /**
     * Minimum card number length depends on the bank flavor: 16 for BOA, 13 for every other
     * flavor.
     */
    override fun getCardMinLength(): Int {
        return when (BankFlavor.current()) {
            BankFlavor.BOA -> 16
            else -> 13
        }
    }

    /**
     * Falls back to an eleven-digit mask when module properties give none.
     */
    override fun getDefaultPhoneMask(): String =
        ModuleProperties.defaultPhoneMask() ?: "99999999999"

    override fun isUserPasswordDigitsOnly(): Boolean =
        ModuleProperties.isUserPasswordDigitsOnly()
}
