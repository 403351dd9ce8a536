/*
 * Builds the side menu list. getAdapter wraps the result of createMenuItems in a MenuAdapter.
 * createMenuItems walks the contributors returned by getAllSortedMainMenuUsers, which sorts the
 * list gathered by getAllMainMenuUsers by each contributor's position order. Contributors come
 * from modules registered with ModulesManager, from a fixed set of built-in entries, and from two
 * entries that depend on system settings. Subclasses override getAllMainMenuUsers to add entries;
 * createMenuItems reaches it through this overridable chain, so those additions are sorted and
 * filtered the same way.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.SettingsActivity;
import ru.garvefen.mobilebank.android.activity.info.CallUsActivity;
import ru.garvefen.mobilebank.android.activity.info.FaqWebActivity;
import ru.garvefen.mobilebank.android.activity.info.NewsActivity;
import ru.garvefen.mobilebank.android.activity.info.OffersActivity;
import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebank.android.activity.info.ProductsWebActivity;
import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity;
import ru.garvefen.mobilebank.android.adapter.MenuAdapter;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuUser;

public class BasicMainMenuUser implements MainMenuUser {

    @Override
    public ListAdapter getAdapter(Context context) {
        return new MenuAdapter(context, createMenuItems());
    }

    /**
     * Filters hidden items and collapses separators. An item is kept when its visibility key is
     * null or the stored preference marks it visible. When two visible separators follow each
     * other, the earlier one is dropped, so a heading whose whole section is hidden disappears.
     * For example, My banking (10) followed directly by Information (1000) keeps only Information.
     * A separator left at the end is removed as well; one at the start is kept.
     */
    protected List<MainMenuItem> createMenuItems() {
        List<MainMenuItemUser> menuUsers = getAllSortedMainMenuUsers();

        List<MainMenuItem> mainMenuItems = new ArrayList<>();
        boolean wasPrevSeparator = false;
        for (MainMenuItemUser menuUser : menuUsers) {
            if (menuUser.getMenuVisibilityKey() == null
                    || SharedPreferencesHelper.isMenuItemVisible(menuUser.getMenuVisibilityKey())) {
                MainMenuItem mainMenuItem = menuUser.getMainMenuItem();
                // items without an image are section separators
                boolean isSeparator = mainMenuItem.getImageId() <= 0;
                // wasPrevSeparator is true only after an item has been added, so the list is never
                // empty when this removal runs.
                if (isSeparator && wasPrevSeparator) {
                    mainMenuItems.remove(mainMenuItems.size() - 1);
                }
                mainMenuItems.add(mainMenuItem);
                wasPrevSeparator = isSeparator;
            }
        }
        // A trailing separator has no items beneath it.
        if (wasPrevSeparator) {
            mainMenuItems.remove(mainMenuItems.size() - 1);
        }
        return mainMenuItems;
    }

    /**
     * Sorts the mutable list in place. Collections.sort is stable, so contributors with equal
     * order keep their insertion order, with module contributors ahead of built-in ones.
     */
    @Override
    public List<MainMenuItemUser> getAllSortedMainMenuUsers() {
        List<MainMenuItemUser> mainMenuItemsUsers = getAllMainMenuUsers();
        Collections.sort(mainMenuItemsUsers, new MenuUserComparator());
        return mainMenuItemsUsers;
    }

    /**
     * Module contributors are added first, then built-in ones, then the settings-dependent ones.
     * The result is a LinkedList that subclasses append to. Entries with image id -1 are section
     * separators; they have a null visibility key, so they are never hidden by preferences.
     */
    public List<MainMenuItemUser> getAllMainMenuUsers() {
        List<MainMenuItemUser> mainMenuItemsUsers = new LinkedList<>();

        mainMenuItemsUsers.addAll(ModulesManager.<MainMenuItemUser>getModules(MainMenuItemUser.class));

        // The home entry is left out for the SGB flavor. When present, its action runs the main
        // flow and returns null.
        if (BankFlavor.current() != BankFlavor.SGB) {
            mainMenuItemsUsers.add(new CommonMainMenuItemUser(1, new MainMenuItem<>(R.string.home, R.drawable.ic_sidebar_main, context -> {
                BaseBankApplication.getApp().getFlowFactory().execute(context, "module.main", "activity.main");
                return null;
            }), "home_menu"));
        }
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(10, new MainMenuItem(R.string.my_banking, -1, (Class) null), null));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(1000, new MainMenuItem(R.string.information, -1, (Class) null), null));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(1100, new MainMenuItem(R.string.bank_points, R.drawable.ic_sidebar_places, PointsActivity.class), "atm_map_menu"));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(1200, new MainMenuItem(R.string.news, R.drawable.ic_sidebar_news, NewsActivity.class), "news_menu"));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(1300, new MainMenuItem(R.string.offers, R.drawable.ic_sidebar_offers, OffersActivity.class), "offers_menu"));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(1500, new MainMenuItem(R.string.call_us, R.drawable.ic_sidebar_contacts, CallUsActivity.class), "call_us_menu"));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(2000, new MainMenuItem(R.string.tools, -1, (Class) null), null));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(2100, new MainMenuItem<>(R.string.Messages, R.drawable.ic_sidebar_message, MessagesActivity.class, SharedPreferencesHelper::getMessagesCount), "messages_menu"));
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(2200, new MainMenuItem(R.string.settings, R.drawable.ic_sidebar_settings, SettingsActivity.class), null));
        // Integer.MAX_VALUE - 1 places logout after every other order value used here.
        mainMenuItemsUsers.add(new CommonMainMenuItemUser(Integer.MAX_VALUE - 1, new MainMenuItem(R.string.logout, R.drawable.ic_sidebar_exit, (Class) null), null));

        mainMenuItemsUsers.addAll(getAllowedBySettingsMenu());
        return mainMenuItemsUsers;
    }

    /**
     * Products and FAQ entries are added only when the matching SystemSettings.Menu link is
     * non-empty. Their null keys keep them visible once added.
     */
    private List<MainMenuItemUser> getAllowedBySettingsMenu() {
        List<MainMenuItemUser> mainMenuItemsUsers = new ArrayList<>();
        if (!TextUtils.isEmpty(SystemSettings.Menu.productPageLink())) {
            mainMenuItemsUsers.add(new CommonMainMenuItemUser(2300, new MainMenuItem(R.string.products, R.drawable.ic_sidebar_products, ProductsWebActivity.class), null));
        }
        if (!TextUtils.isEmpty(SystemSettings.Menu.faqPageLink())) {
            mainMenuItemsUsers.add(new CommonMainMenuItemUser(2400, new MainMenuItem(R.string.faq, R.drawable.ic_sidebar_faq, FaqWebActivity.class), null));
        }
        return mainMenuItemsUsers;
    }

    public class MenuUserComparator implements Comparator<MainMenuItemUser> {

        @Override
        public int compare(MainMenuItemUser o1, MainMenuItemUser o2) {
            return o1.getMainMenuPositionOrder() - o2.getMainMenuPositionOrder();
        }
    }

}
