/*
 * Builds the full main menu list by taking every MainMenuItemUser module from ModulesManager and
 * appending fixed entries. Each fixed entry has a number, a MainMenuItem and a string key or null.
 * Unlike AversMainMenuUser it does not call the superclass list. Products and FAQ entries are
 * added only when SystemSettings supplies their page links. The list order does not follow the
 * numbers, because 1250 and 1600 are appended after the logout entry.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.SettingsActivity;
import ru.garvefen.mobilebank.android.activity.info.CallUsActivity;
import ru.garvefen.mobilebank.android.activity.info.FaqWebActivity;
import ru.garvefen.mobilebank.android.activity.info.InfoActivity;
import ru.garvefen.mobilebank.android.activity.info.NewsActivity;
import ru.garvefen.mobilebank.android.activity.info.OffersActivity;
import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebank.android.activity.info.ProductsWebActivity;
import ru.garvefen.mobilebank.android.activity.info.RatesActivity;
import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;

public class AmkMainMenuUser extends BasicMainMenuUser {

    @Override
    public List<MainMenuItemUser> getAllMainMenuUsers() {
        // A fresh mutable list, so callers such as subclasses can append to the result.
        List<MainMenuItemUser> result = new LinkedList<>();
        result.addAll(ModulesManager.getModules(MainMenuItemUser.class));
        result.add(new CommonMainMenuItemUser(
                1,
                new MainMenuItem<>(R.string.home, R.drawable.ic_sidebar_main, (Context context) -> {
                    // Instead of an activity class, the home entry runs a lambda that starts the
                    // "module.main" / "activity.main" flow through the application's flow factory
                    // and returns null.
                    BaseBankApplication.getApp().getFlowFactory().execute(context, "module.main", "activity.main");
                    return null;
                }),
                "home_menu"
        ));
        // Entries with icon -1 and a null class, like this one, carry no target activity.
        result.add(new CommonMainMenuItemUser(
                10,
                new MainMenuItem<>(R.string.my_banking, -1, (Class) null),
                null
        ));
        result.add(new CommonMainMenuItemUser(
                1000,
                new MainMenuItem<>(R.string.information, -1, (Class) null),
                null
        ));
        result.add(new CommonMainMenuItemUser(
                1100,
                new MainMenuItem<>(R.string.bank_points, R.drawable.ic_sidebar_places, PointsActivity.class),
                "atm_map_menu"
        ));
        result.add(new CommonMainMenuItemUser(
                1200,
                new MainMenuItem<>(R.string.news, R.drawable.ic_sidebar_news, NewsActivity.class),
                "news_menu"
        ));
        result.add(new CommonMainMenuItemUser(
                1300,
                new MainMenuItem<>(R.string.offers, R.drawable.ic_sidebar_offers, OffersActivity.class),
                "offers_menu"
        ));
        result.add(new CommonMainMenuItemUser(
                1500,
                new MainMenuItem<>(R.string.call_us, R.drawable.ic_sidebar_contacts, CallUsActivity.class),
                "call_us_menu"
        ));
        result.add(new CommonMainMenuItemUser(
                2000,
                new MainMenuItem<>(R.string.tools, -1, (Class) null),
                null
        ));
        result.add(new CommonMainMenuItemUser(
                2100,
                new MainMenuItem<>(R.string.Messages, R.drawable.ic_sidebar_message, MessagesActivity.class),
                "messages_menu"
        ));
        result.add(new CommonMainMenuItemUser(
                2200,
                new MainMenuItem<>(R.string.settings, R.drawable.ic_sidebar_settings, SettingsActivity.class),
                null
        ));
        // Integer.MAX_VALUE - 1 gives logout the largest number of all entries here.
        result.add(new CommonMainMenuItemUser(
                Integer.MAX_VALUE - 1,
                new MainMenuItem<>(R.string.logout, R.drawable.ic_sidebar_exit, (Class) null),
                null
        ));

        // Added after logout in list order, although its number 1250 sits between news (1200) and
        // offers (1300).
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
        result.addAll(getAllowedBySettingsMenu());

        return result;
    }

    private List<MainMenuItemUser> getAllowedBySettingsMenu(){
        List<MainMenuItemUser> result = new ArrayList<>();

        // An empty or null link leaves out the entry, so with neither link set this method returns
        // an empty list.
        if(!TextUtils.isEmpty(SystemSettings.Menu.productPageLink())){
            result.add(new CommonMainMenuItemUser(2300,
                    new MainMenuItem<>(R.string.products, R.drawable.icon_sidebar_products, ProductsWebActivity.class),
                    "products_menu"));
        }
        if(!TextUtils.isEmpty(SystemSettings.Menu.faqPageLink())){
            result.add(new CommonMainMenuItemUser(2400,
                    new MainMenuItem<>(R.string.faq, R.drawable.icon_sidebar_faq, FaqWebActivity.class),
                    "faq_menu"));
        }

        return result;
    }
}
