/*
 * Adds the default-payment entry to the settings list; the entry opens
 * DefaultPaymentSettingFragment with the given title and icon.
 */
package ru.garvefen.mobilebank.android.modulity.module

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingFragment
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser

class DefaultPaymentSettingModule : SettingsListItemUser {
    /**
     * A new SettingsListItem is built on every call.
     */
    override fun getSettingsItem(): SettingsListItem<*> = SettingsListItem(R.string.settings_title_default_payment, R.drawable.ic_settings_payments, DefaultPaymentSettingFragment::class.java)

    /**
     * This position value is fixed, whereas LoginByPassSettingModule takes its order through the
     * constructor.
     */
    override fun getSettingsPositionOrder(): Int = 25
}
