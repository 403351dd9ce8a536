/*
 * Builds a tab bar from the tab entries that modules register plus a fixed set of built-in
 * entries, sorts them by position order and lays them out in a container as alternating weighted
 * spaces and inflated tab views. Each tab view carries its view holder as its tag and a click
 * listener bound to one fragment class. Clicks go through openTab, which hides the keyboard, asks
 * the OpenFragmentListener to show a new instance of that fragment and swaps the active and
 * inactive icons and text colours. initTabBar must run before openDefaultTab, since it fills the
 * container and the sorted list that method reads.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.CallUsFragment;
import ru.garvefen.mobilebank.android.fragment.EnterRoutingFragment;
import ru.garvefen.mobilebank.android.fragment.InfoFragment;
import ru.garvefen.mobilebank.android.fragment.NewsListFragment;
import ru.garvefen.mobilebank.android.fragment.PointsFragment;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.TabMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.TabMenuUser;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.utils.listeners.OpenFragmentListener;

public class BasicTabMenu implements TabMenu {

    /**
     * Sorted by position order in initTabBar; the entry at index 0 is the one whose view sits at
     * child index 1.
     */
    private List<TabMenuUser> tabMenuUsers;

    private ViewGroup tabContainer;
    private OpenFragmentListener openFragmentListener;

    /**
     * Currently highlighted tab view, null until the first tab opens; openTab compares against it
     * to skip reopening the same tab.
     */
    private View activeTab;

    @Override
    public void initTabBar(ViewGroup container, OpenFragmentListener openFragmentListener) {
        this.openFragmentListener = openFragmentListener;
        this.tabContainer = container;
        // Called through the overridable method, so a subclass can add entries before sorting.
        tabMenuUsers = getTabMenuUserList();
        // Collections.sort is stable, so entries with equal order keep their insertion order, with
        // module entries ahead of built-in ones.
        Collections.sort(tabMenuUsers, new MenuUserComparator());
        // One leading space plus one after each tab gives the children space, tab, space, tab,
        // ..., so the k-th tab (from 0) sits at child index 2k+1.
        container.addView(initDividerSpace(container.getContext()));
        for (TabMenuUser tabMenuUser : tabMenuUsers) {
            initTabItem(container, tabMenuUser.getTabMenuItem());
        }
        openDefaultTab();
    }

    @Override
    public void openDefaultTab() {
        // Child 1 is the first tab after the leading space and matches the lowest-order entry at
        // list index 0; with an empty list get(0) throws.
        openTab(tabContainer.getChildAt(1), tabMenuUsers.get(0).getTabMenuItem().getFragmentClass());
    }

    public List<TabMenuUser> getTabMenuUserList() {
        List<TabMenuUser> tabMenuUsers = new LinkedList<>();
        // Module entries come first; the built-in ones use orders 1, 2, 3, 5 and 6, leaving 4
        // free, so an entry with order 4 lands between news and call-us after sorting.
        tabMenuUsers.addAll(ModulesManager.getModules(TabMenuUser.class));
        tabMenuUsers.add(new CommonTabMenuUser(1, new TabMenuItem<>(R.string.tabbar_login, R.drawable.icon_tabbar_login, R.drawable.icon_tabbar_login_active, EnterRoutingFragment.class)));
        tabMenuUsers.add(new CommonTabMenuUser(2, new TabMenuItem<>(R.string.tabbar_atm_map, R.drawable.icon_tabbar_atmmap, R.drawable.icon_tabbar_atmmap_active, PointsFragment.class)));
        tabMenuUsers.add(new CommonTabMenuUser(3, new TabMenuItem<>(R.string.tabbar_news, R.drawable.icon_tabbar_news, R.drawable.icon_tabbar_news_active, NewsListFragment.class)));
        tabMenuUsers.add(new CommonTabMenuUser(5, new TabMenuItem<>(R.string.tabbar_call_us, R.drawable.icon_tabbar_callus, R.drawable.icon_tabbar_callus_active, CallUsFragment.class)));
        tabMenuUsers.add(new CommonTabMenuUser(6, new TabMenuItem<>(R.string.tabbar_info, R.drawable.icon_tabbar_about, R.drawable.icon_tabbar_about_active, InfoFragment.class)));
        return tabMenuUsers;
    }

    private void initTabItem(ViewGroup container, TabMenuItem tabMenuItem) {
        TabItemViewHolder holder = new TabItemViewHolder(container.getContext(), tabMenuItem);
        holder.image.setImageResource(tabMenuItem.getImageId());
        holder.text.setText(tabMenuItem.getTitleId());
        // The tag lets openTab reach the image, text and item of a clicked or previously active
        // tab.
        holder.view.setTag(holder);
        TabBarListener listener = new TabBarListener(tabMenuItem.getFragmentClass());
        holder.view.setOnClickListener(listener);
        container.addView(holder.view);
        container.addView(initDividerSpace(container.getContext()));
    }

    private Space initDividerSpace(Context context) {
        Space space = new Space(context);
        // Weight 1 makes every space share the leftover width equally, spreading the tabs evenly;
        // the weight only takes effect inside a LinearLayout.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        space.setLayoutParams(params);
        return space;
    }

    private void openTab(View view, Class classFragment) {
        // Without a listener a tap does nothing at all, not even the highlight change.
        if (openFragmentListener == null) {
            return;
        }
        // The soft keyboard is hidden on every tap, including a tap on the tab that is already
        // active.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (activeTab != view) {
            // A fresh fragment instance is created by class name on each switch, so tab fragments
            // are not reused.
            Fragment fragment = Fragment.instantiate(view.getContext(), classFragment.getName());
            openFragmentListener.openFragment(fragment);
            // Restore the previous tab's normal icon and text colour before highlighting the new
            // one.
            if (activeTab != null) {
                TabItemViewHolder holder = (TabItemViewHolder) activeTab.getTag();
                holder.image.setImageResource(holder.tabMenuItem.getImageId());
                holder.text.setTextColor(ContextCompat.getColor(view.getContext(), R.color.tab_bar_text));
            }
            TabItemViewHolder holder = (TabItemViewHolder) view.getTag();
            holder.image.setImageResource(holder.tabMenuItem.getActiveImageId());
            holder.text.setTextColor(ContextCompat.getColor(view.getContext(), R.color.tab_bar_text_active));
            activeTab = view;
        }
    }


    /**
     * Bundles the inflated tab view with its icon, title and item so they can be reached from the
     * view tag.
     */
    private class TabItemViewHolder {

        public View view;
        public ImageView image;
        public CustomTextView text;
        public TabMenuItem tabMenuItem;

        public TabItemViewHolder(Context context, TabMenuItem tabMenuItem) {
            view = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);
            image = (ImageView) view.findViewById(R.id.image);
            text = (CustomTextView) view.findViewById(R.id.text);
            this.tabMenuItem = tabMenuItem;
        }
    }

    /**
     * Bound to one fragment class at creation; the clicked view itself is passed on so openTab can
     * make it the active tab.
     */
    private class TabBarListener implements View.OnClickListener {

        private Class<? extends Fragment> fragmentClass;

        private TabBarListener(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        @Override
        public void onClick(View view) {
            openTab(view, fragmentClass);
        }
    }

    public class MenuUserComparator implements Comparator<TabMenuUser> {

        @Override
        public int compare(TabMenuUser menuUser, TabMenuUser menuUser2) {
            // Ascending by position order; for orders 5 and 2 this returns 3, placing the entry
            // with order 2 first.
            return menuUser.getTabPositionOrder() - menuUser2.getTabPositionOrder();
        }
    }
}
