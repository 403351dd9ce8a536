/*
 * Supplies the login-by-pass settings entry, which opens LoginByPassSettingFragment, at a position
 * order chosen by the caller.
 */
package ru.garvefen.mobilebank.android.modulity.module

import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.fragment.settings.LoginByPassSettingFragment
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser

/**
 * order defaults to 13 and is returned unchanged by getSettingsPositionOrder; pass another value
 * to move the entry.
 */
class LoginByPassSettingModule(private val order: Int = 13) : SettingsListItemUser {
    override fun getSettingsItem(): SettingsListItem<*> = SettingsListItem(R.string.settings_title_login_by_pass, R.drawable.ic_settings_lock, LoginByPassSettingFragment::class.java)

    override fun getSettingsPositionOrder(): Int = order
}
