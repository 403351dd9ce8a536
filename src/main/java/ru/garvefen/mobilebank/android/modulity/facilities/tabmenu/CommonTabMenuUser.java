/*
 * Pairs a tab menu item with the position order that tab menus sort by in ascending order;
 * BasicTabMenu uses it for its built-in tabs. Both values are set at construction and only read
 * afterwards.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import ru.garvefen.mobilebanksdk.modulity.facilities.TabMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.TabMenuUser;

public class CommonTabMenuUser implements TabMenuUser {

    private TabMenuItem tabMenuItem;
    private int menuPositionOrder;

    public CommonTabMenuUser(int menuPositionOrder, TabMenuItem tabMenuItem) {
        this.tabMenuItem = tabMenuItem;
        this.menuPositionOrder = menuPositionOrder;
    }

    @Override
    public TabMenuItem getTabMenuItem() {
        return tabMenuItem;
    }

    @Override
    public int getTabPositionOrder() {
        return menuPositionOrder;
    }
}
