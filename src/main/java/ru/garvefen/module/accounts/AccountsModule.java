/*
 * Registers the accounts screen in the main menu at order 50, gated by the "accounts" access
 * attribute, and fires an accounts request when a user is authorized. SimpleAccountsModule uses
 * the same menu visibility key string.
 */
package ru.garvefen.module.accounts;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.module.accounts.activity.AccountsActivity;

public class AccountsModule implements MainMenuItemUser, UserEnterListener, CommonModule {
    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>(R.string.accounts, R.drawable.ic_sidebar_accounts,
                AccountsActivity.class);
    }

    @Override
    public String getMenuVisibilityKey() {
        return "module.accounts.menu";
    }

    @Override
    public void onUserAuthorized() {
        // ALWAYS_EXPIRED forces a fresh request. onErrorReturn turns any failure into null so the
        // bare subscribe(), which has no error handler, does not throw. The emitted value is
        // ignored.
        WebService.getAccountsRequest(CacheTime.ALWAYS_EXPIRED).onErrorReturn(throwable -> null).subscribe();
    }

    @Override
    public void onUserStartRegistration() {

    }

    @Override
    public void onUserChangePassword(String newPassword) {

    }

    @Override
    public boolean isEnabled() {
        return AccessAttributesHelper.isAllowed("accounts");
    }

    @Override
    public int getMainMenuPositionOrder() {
        return 50;
    }
}
