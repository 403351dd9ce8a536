/*
 * Settings list for this variant with only three built-in entries: password, menu and devices at
 * orders 1 to 3, without the base class's security and payments entries.
 * BasicSettingsListUser.getAdapter still merges and sorts module items with these.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.MenuSettingsFragment;
import ru.garvefen.mobilebank.android.fragment.PasswordSettingFragment;
import ru.garvefen.mobilebank.android.fragment.settings.DevicesListFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser;

public class BoASettingsListUser extends BasicSettingsListUser {

    @Override
    protected List<SettingsListItemUser> getSettingsListUsers() {
        List<SettingsListItemUser> settingsListUsers = new LinkedList<>();

        // Devices is at 3 here rather than 6, so a module item with order 4, 5 or 6 now sorts
        // after it.
        settingsListUsers.add(new CommonSettingsListItemUser(1, new SettingsListItem(R.string.password, R.drawable.ic_settings_lock, PasswordSettingFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(2, new SettingsListItem(R.string.menu, R.drawable.ic_settings_menu, MenuSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(3, new SettingsListItem(R.string.menu_devices, R.drawable.ic_settings_mobile, DevicesListFragment.class)));

        return settingsListUsers;
    }
}
