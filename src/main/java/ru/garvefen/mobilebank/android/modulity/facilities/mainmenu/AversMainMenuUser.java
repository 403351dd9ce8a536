/*
 * Takes the superclass menu list and appends the rates (1250) and info (1600) entries with the
 * same keys that AmkMainMenuUser uses. This requires super.getAllMainMenuUsers to return a list
 * that accepts additions.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.info.InfoActivity;
import ru.garvefen.mobilebank.android.activity.info.RatesActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;

public class AversMainMenuUser extends BasicMainMenuUser {

    @Override
    public List<MainMenuItemUser> getAllMainMenuUsers() {
        List<MainMenuItemUser> result = super.getAllMainMenuUsers();
        result.add(new CommonMainMenuItemUser(
                1250,
                new MainMenuItem<>(R.string.rates, R.drawable.ic_sidebar_rates, RatesActivity.class),
                "rates_menu"
        ));
        result.add(new CommonMainMenuItemUser(
                1600,
                new MainMenuItem<>(R.string.info, R.drawable.ic_sidebar_about, InfoActivity.class),
                "bank_info_menu"
        ));
        return result;
    }
}
