/*
 * Variant of the basic side menu that renders with SeverGasMenuAdapter and adds four entries to
 * the base contributor list before sorting and filtering.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.StatementActivity;
import ru.garvefen.mobilebank.android.activity.info.InfoActivity;
import ru.garvefen.mobilebank.android.activity.info.RatesActivity;
import ru.garvefen.mobilebank.android.adapter.SeverGasMenuAdapter;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;

public class SeverGasMainMenuUser extends BasicMainMenuUser {

    @Override
    public ListAdapter getAdapter(Context context) {
        // createMenuItems still calls the overridden getAllMainMenuUsers below, so the four extra
        // entries are included.
        return new SeverGasMenuAdapter(context, super.createMenuItems());
    }

    @Override
    public List<MainMenuItemUser> getAllMainMenuUsers() {
        List<MainMenuItemUser> mainMenuItemsUsers = super.getAllMainMenuUsers();
        // This extra My banking separator at order 0 sorts before the base one at 10. When nothing
        // visible sorts between them, for example when the home entry at 1 is omitted for the SGB
        // flavor or hidden, createMenuItems keeps only the separator at 10.
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(0, new MainMenuItem(R.string.my_banking, -1, (Class) null), null));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(400, new MainMenuItem(R.string.mini_statement, R.drawable.ic_sidebar_mini_statements, StatementActivity.class), "mini_statement_menu"));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(1400, new MainMenuItem(R.string.rates, R.drawable.ic_sidebar_rates, RatesActivity.class), "rates_menu"));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(1600, new MainMenuItem(R.string.info, R.drawable.ic_sidebar_about, InfoActivity.class), "bank_info_menu"));
        return mainMenuItemsUsers;
    }
}
