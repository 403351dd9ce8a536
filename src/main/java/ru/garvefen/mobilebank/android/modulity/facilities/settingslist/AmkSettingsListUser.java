/*
 * Settings list for this variant. It has password (titled with change_password_title), menu,
 * payments and devices at consecutive orders 1 to 4, with no security entry.
 * BasicSettingsListUser.getAdapter merges these with module items and sorts by order. A module
 * item that shares an order value sorts ahead of the built-in one, because modules are added first
 * and the sort is stable.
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

public class AmkSettingsListUser extends BasicSettingsListUser {

    @Override
    protected List<SettingsListItemUser> getSettingsListUsers() {
        List<SettingsListItemUser> settingsListUsers = new LinkedList<>();

        // These orders differ from the base class, where menu is 3 and devices is 6.
        settingsListUsers.add(new CommonSettingsListItemUser(1, new SettingsListItem(R.string.change_password_title, R.drawable.ic_settings_lock, PasswordSettingFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(2, new SettingsListItem(R.string.menu, R.drawable.ic_settings_menu, MenuSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(3, new SettingsListItem(R.string.payments, R.drawable.ic_settings_payments, PaymentsCategoriesSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(4, new SettingsListItem(R.string.menu_devices, R.drawable.ic_settings_mobile, DevicesListFragment.class)));

        return settingsListUsers;
    }
}
