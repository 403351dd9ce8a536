/*
 * Maps the configured tab menu type to a menu. "SevGas" gives SeverGasTabMenu; null or any other
 * value falls back to BasicTabMenu.
 */
package ru.garvefen.mobilebank.android.di;

import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.BasicTabMenu;
import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.SeverGasTabMenu;
import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.TabMenu;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public class TabMenuFactory {
    public static TabMenu getTabMenu(){
        final String tabMenuType = ModuleProperties.getTabMenuType();
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (tabMenuType != null) {
            switch (tabMenuType) {
                case "SevGas":
                    return new SeverGasTabMenu();
            }
        }

        return new BasicTabMenu();
    }
}
