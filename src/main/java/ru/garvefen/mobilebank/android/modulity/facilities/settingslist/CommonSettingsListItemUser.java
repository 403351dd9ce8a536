/*
 * Holds one settings contribution, an item and its sort position, both set by the constructor and
 * returned as given.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser;

public class CommonSettingsListItemUser implements SettingsListItemUser {
    private SettingsListItem settingsItem;
    private int settingsPositionOrder;

    /**
     * A null item is tolerated: BasicSettingsListUser.getAdapter skips contributors whose item is
     * null.
     */
    public CommonSettingsListItemUser(int settingsPositionOrder, SettingsListItem settingsItem) {
        this.settingsItem = settingsItem;
        this.settingsPositionOrder = settingsPositionOrder;
    }

    @Override
    public SettingsListItem getSettingsItem() {
        return settingsItem;
    }

    @Override
    public int getSettingsPositionOrder() {
        return settingsPositionOrder;
    }
}
