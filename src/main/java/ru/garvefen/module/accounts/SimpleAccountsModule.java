/*
 * An accounts menu entry that opens SimpleAccountsActivity instead of AccountsActivity, with the
 * same title, icon, visibility key and "accounts" gate as AccountsModule. It also fires an
 * accounts request on authorization. Its menu order depends on the current bank flavor.
 */
package ru.garvefen.module.accounts;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.module.accounts.activity.SimpleAccountsActivity;

public class SimpleAccountsModule implements MainMenuItemUser, UserEnterListener, CommonModule {
    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>(R.string.accounts, R.drawable.ic_sidebar_accounts,
                SimpleAccountsActivity.class);
    }

    @Override
    public int getMainMenuPositionOrder() {
        // BankFlavor.SGB places the entry at 21. Every other flavor uses 50, the order of
        // AccountsModule.
        return BankFlavor.current() == BankFlavor.SGB ?
                21 :
                50;
    }

    @Override
    public String getMenuVisibilityKey() {
        return "module.accounts.menu";
    }

    @Override
    public void onUserAuthorized() {
        // Forces a fresh request with errors mapped to null, so the subscribe() without an error
        // handler cannot throw.
        WebService.getAccountsRequest(CacheTime.ALWAYS_EXPIRED)
                .onErrorReturn(throwable -> null)
                .subscribe();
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
}
