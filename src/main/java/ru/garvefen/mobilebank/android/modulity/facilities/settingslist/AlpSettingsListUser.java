/*
 * Settings list for this variant. It replaces the base built-in entries with password, menu,
 * payments and devices, keeping the base order values 1, 3, 4 and 6 and leaving out the security
 * entry at 2. BasicSettingsListUser.getAdapter still merges module-supplied items and sorts
 * everything, so a module item at order 2 or 5 lands in the gaps.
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
import ru.garvefen.module.components.payment.fragment.PaymentsCategoriesSettingsFragment;

public class AlpSettingsListUser extends BasicSettingsListUser {

    @Override
    protected List<SettingsListItemUser> getSettingsListUsers() {
        // A fresh list is built on each call, and getAdapter copies it into its own list before
        // sorting.
        List<SettingsListItemUser> settingsListUsers = new LinkedList<>();

        settingsListUsers.add(new CommonSettingsListItemUser(1, new SettingsListItem(R.string.password, R.drawable.ic_settings_lock, PasswordSettingFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(3, new SettingsListItem(R.string.menu, R.drawable.ic_settings_menu, MenuSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(4, new SettingsListItem(R.string.payments, R.drawable.ic_settings_payments, PaymentsCategoriesSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(6, new SettingsListItem(R.string.menu_devices, R.drawable.ic_settings_mobile, DevicesListFragment.class)));

        return settingsListUsers;
    }
}
