/*
 * Settings list for this variant. It has password (titled with change_password_title), security,
 * menu and devices at orders 1 to 4, leaving out the base class's payments entry. These replace
 * the base built-ins, and BasicSettingsListUser.getAdapter still adds module items and sorts them
 * all by order.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.MenuSettingsFragment;
import ru.garvefen.mobilebank.android.fragment.PasswordSettingFragment;
import ru.garvefen.mobilebank.android.fragment.settings.DevicesListFragment;
import ru.garvefen.mobilebank.android.fragment.settings.SecurityFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser;

public class GuavaSettingsListUser extends BasicSettingsListUser {

    @Override
    protected List<SettingsListItemUser> getSettingsListUsers() {
        List<SettingsListItemUser> settingsListUsers = new LinkedList<>();

        // Devices moves from order 6 in the base class to 4, so a module item at 5 or 6 now sorts
        // after it instead of before it.
        settingsListUsers.add(new CommonSettingsListItemUser(1, new SettingsListItem(R.string.change_password_title, R.drawable.ic_settings_lock, PasswordSettingFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(2, new SettingsListItem(R.string.settings_security, R.drawable.ic_settings_security, SecurityFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(3, new SettingsListItem(R.string.menu, R.drawable.ic_settings_menu, MenuSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(4, new SettingsListItem(R.string.menu_devices, R.drawable.ic_settings_mobile, DevicesListFragment.class)));

        return settingsListUsers;
    }
}
