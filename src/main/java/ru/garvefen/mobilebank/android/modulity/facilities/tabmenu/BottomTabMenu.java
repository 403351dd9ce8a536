/*
 * Renders a bottom tab bar from a caller-supplied list of tab entries, sorted by position order,
 * as a coloured strip of equal-width tab views separated by spaces. Tapping a tab that is not
 * highlighted reports its position order to a TabBarMenuCallback. The highlight itself changes
 * only through setActiveTabViewAt, which finds a tab view by position order and swaps icons and
 * tint colours. Colour resources come from three overridable getters, so subclasses can restyle
 * the bar. initTabBar must run first because findTabItemView reads the container it stores.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.modulity.facilities.TabMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.TabMenuUser;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class BottomTabMenu {

    private TabBarMenuCallback tabBarMenuCallback;

    private ViewGroup tabContainer;

    /**
     * Highlighted tab view, or null when no tab is active.
     */
    private View activeTabItemView;
    protected List<TabMenuUser> tabMenuUsers;

    public interface TabBarMenuCallback {
        void onTabMenuActivated(View tabMenuView, int tabIndex);
    }

    public void initTabBar(ViewGroup container, List<TabMenuUser> tabMenuUsers, TabBarMenuCallback tabBarMenuCallback) {
        this.tabBarMenuCallback = tabBarMenuCallback;
        tabContainer = container;
        this.tabMenuUsers = tabMenuUsers;
        // Sorts the caller's own list in place by ascending position order.
        Collections.sort(tabMenuUsers, (menuUser, menuUser2) -> menuUser.getTabPositionOrder() - menuUser2.getTabPositionOrder());
        container.setBackgroundColor(ContextCompat.getColor(container.getContext(), getTabMenuBackgroundColor()));
        // Clearing first lets initTabBar run again on the same container without duplicating tabs.
        container.removeAllViews();
        container.addView(initDividerSpace(container.getContext()));

        for (TabMenuUser tabMenuUser : this.tabMenuUsers) {
            final View tabView = initTabItem(container, tabMenuUser);

            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();

            // Width 0 with weight 1 gives every tab an equal share of the row, while the spaces
            // carry no weight and keep their wrap-content size. When the inflated view has no
            // layout params a new set is made, otherwise the existing one is adjusted.
            if (tabParams == null) {
                tabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            } else {
                tabParams.width = 0;
                tabParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabParams.weight = 1F;
            }
            tabView.setLayoutParams(tabParams);
            container.addView(tabView);
            container.addView(initDividerSpace(container.getContext()));
        }
    }

    protected View initTabItem(ViewGroup container, TabMenuUser tabMenuUser) {
        final TabMenuItem tabMenuItem = tabMenuUser.getTabMenuItem();

        int inactiveTextColor = ContextCompat.getColor(container.getContext(), getInactiveTextColor());
        TabItemViewHolder holder = new TabItemViewHolder(container.getContext(), tabMenuUser);
        holder.image.setImageResource(tabMenuItem.getImageId());
        // MULTIPLY tints the icon with the inactive colour so icon and title match.
        holder.image.setColorFilter(inactiveTextColor, PorterDuff.Mode.MULTIPLY);
        holder.text.setText(tabMenuItem.getTitleId());
        holder.text.setTextColor(inactiveTextColor);
        holder.view.setTag(holder);
        // The listener keeps the position order, not a child index, because the callback and
        // setActiveTabViewAt both work with orders.
        final TabItemOnClickListener listener = new TabItemOnClickListener(tabMenuUser.getTabPositionOrder());
        holder.view.setOnClickListener(listener);
        return holder.view;
    }

    protected View initDividerSpace(Context context) {
        Space space = new Space(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        space.setLayoutParams(params);
        return space;
    }

    protected View findTabItemView(int position) {
        // Children alternate space, tab, space, ..., so only odd indices hold tabs; for orders 1,
        // 2, 3, 5, 6 the tab with order 5 is child 7. Returns null when no tab has that order.
        for (int i = 1; i < tabContainer.getChildCount(); i += 2) {
            final View tabView = tabContainer.getChildAt(i);
            final TabItemViewHolder holder = (TabItemViewHolder) tabView.getTag();
            if (holder != null && holder.tabMenu.getTabPositionOrder() == position) {
                return tabView;
            }
        }

        return null;
    }

    /**
     * position is a tab position order, not a child index.
     */
    public void setActiveTabViewAt(int position) {
        View tabView = findTabItemView(position);

        if (tabView != null) {
            final Context context = tabView.getContext();

            // Selecting the tab that is already active changes nothing.
            if (activeTabItemView != tabView) {

                // Reset the old selected menu item before selecting the next one.
                if (activeTabItemView != null) {
                    int inactiveTextColorId = ContextCompat.getColor(context, getInactiveTextColor());

                    TabItemViewHolder holder = (TabItemViewHolder) activeTabItemView.getTag();
                    holder.image.setImageResource(holder.getTabMenuItem().getImageId());
                    holder.image.setColorFilter(inactiveTextColorId, PorterDuff.Mode.MULTIPLY);
                    holder.text.setTextColor(inactiveTextColorId);
                }

                TabItemViewHolder holder = (TabItemViewHolder) tabView.getTag();
                if (holder != null) {
                    int activeTextColorId = ContextCompat.getColor(context, getActiveTextColor());

                    holder.image.setImageResource(holder.getTabMenuItem().getActiveImageId());
                    holder.image.setColorFilter(activeTextColorId, PorterDuff.Mode.MULTIPLY);
                    holder.text.setTextColor(activeTextColorId);
                    tabView.setTag(holder);
                }
                activeTabItemView = tabView;
            }
        } else if (activeTabItemView != null) {
            int inactiveTextColorId = ContextCompat.getColor(activeTabItemView.getContext(), getInactiveTextColor());

            TabItemViewHolder holder = (TabItemViewHolder) activeTabItemView.getTag();

            holder.image.setImageResource(holder.getTabMenuItem().getImageId());
            holder.image.setColorFilter(inactiveTextColorId, PorterDuff.Mode.MULTIPLY);
            holder.text.setTextColor(inactiveTextColorId);
            activeTabItemView = null;
        }
    }

    /**
     * Colour resource ids, resolved through ContextCompat at each use; override these to restyle
     * the bar.
     */
    protected int getActiveTextColor() {
        return R.color.tab_bar_text_active;
    }

    protected int getInactiveTextColor() {
        return R.color.tab_bar_text;
    }

    protected int getTabMenuBackgroundColor() {
        return R.color.tab_bar_background;
    }

    /**
     * Holds the whole tab entry rather than just its item, so findTabItemView can match tabs by
     * position order.
     */
    private class TabItemViewHolder {

        public View view;
        public ImageView image;
        public CustomTextView text;
        public TabMenuUser tabMenu;

        public TabItemViewHolder(Context context, TabMenuUser tabMenu) {
            // Inflated without a parent, so the root's layout attributes are not turned into
            // layout params and initTabBar supplies them.
            view = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null, false);
            image = (ImageView) view.findViewById(R.id.image);
            text = (CustomTextView) view.findViewById(R.id.text);
            this.tabMenu = tabMenu;
        }

        public TabMenuItem getTabMenuItem() {
            return tabMenu.getTabMenuItem();
        }
    }

    private class TabItemOnClickListener implements View.OnClickListener {

        private int tabOrder;

        private TabItemOnClickListener(int tabOrder) {
            this.tabOrder = tabOrder;
        }

        @Override
        public void onClick(View view) {
            // Taps on the active tab are ignored; the callback receives the position order and
            // decides what to do with it.
            if (view != activeTabItemView) {
                tabBarMenuCallback.onTabMenuActivated(view, tabOrder);
            }
        }
    }
}
