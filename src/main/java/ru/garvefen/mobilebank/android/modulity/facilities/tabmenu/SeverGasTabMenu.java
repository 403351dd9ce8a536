/*
 * Extends the basic tab bar with one extra tab for rates, keeping every module tab and built-in
 * tab from the base list.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.RatesFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.TabMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.TabMenuUser;

public class SeverGasTabMenu extends BasicTabMenu {

    public static final String MODULE_KEY = "SevGas";

    @Override
    public List<TabMenuUser> getTabMenuUserList() {
        List<TabMenuUser> menuItems = super.getTabMenuUserList();
        // Order 4 fills the gap the base list leaves, so after sorting rates sits between news (3)
        // and call-us (5).
        menuItems.add(new CommonTabMenuUser(4, new TabMenuItem<>(R.string.tabbar_rates, R.drawable.icon_tabbar_rates, R.drawable.icon_tabbar_rates_active, RatesFragment.class)));
        return menuItems;
    }
}
