/*
 * Adds the deposits activation screen to the main menu at order 21, with the deposits title and
 * icon, enabled when the "accounts" attribute is allowed.
 */
package ru.garvefen.module.accounts;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.module.accounts.activity.deposits.DepositsActivateActivity;

public class DepositsActivateModule implements MainMenuItemUser, CommonModule {

    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>(R.string.deposits_menu, R.drawable.ic_sidebar_deposits,
                DepositsActivateActivity.class);
    }

    @Override
    public String getMenuVisibilityKey() {
        // Same visibility key as DepositsModule, which opens DepositsActivity instead of
        // DepositsActivateActivity.
        return "module.accounts.deposits_menu";
    }

    @Override
    public boolean isEnabled() {
        return AccessAttributesHelper.isAllowed("accounts");
    }

    @Override
    public int getMainMenuPositionOrder() {
        // 21 matches the order SimpleAccountsModule uses under BankFlavor.SGB.
        return 21;
    }
}
