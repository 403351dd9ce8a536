/*
 * Holds one menu contribution: the item, its sort position and an optional visibility key, each
 * set once by the constructor and returned unchanged by the getters.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;

public class CommonMainMenuItemUser implements MainMenuItemUser {
    private MainMenuItem mainMenuItem;
    private int menuPositionOrder;
    private String menuVisibilityKey;

    /**
     * A null menuVisibilityKey makes BasicMainMenuUser show the item regardless of stored
     * preferences.
     */
    public CommonMainMenuItemUser(int menuPositionOrder, MainMenuItem mainMenuItem, String menuVisibilityKey) {
        this.mainMenuItem = mainMenuItem;
        this.menuPositionOrder = menuPositionOrder;
        this.menuVisibilityKey = menuVisibilityKey;
    }

    @Override
    public MainMenuItem getMainMenuItem() {
        return mainMenuItem;
    }

    @Override
    public int getMainMenuPositionOrder() {
        return menuPositionOrder;
    }

    @Override
    public String getMenuVisibilityKey() {
        return menuVisibilityKey;
    }
}
