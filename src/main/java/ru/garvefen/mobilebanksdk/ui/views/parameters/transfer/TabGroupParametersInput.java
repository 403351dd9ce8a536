/*
 * Shows a titled TabLayout with one tab per Tab given to the group, and forwards each tab
 * selection by position to onTabSelect of GroupParametersInput. The constructor runs init before
 * initTabs, and the tab hooks use the tabLayout that init assigns.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import ru.garvefen.mobilebanksdk.R;

/**
 * Group implementation by Tabs.
 */
public class TabGroupParametersInput extends GroupParametersInput {
    private TabLayout tabLayout;

    public TabGroupParametersInput(Context context, int titleResId, String typeGroupId, Tab... tabs) {
        super(context, titleResId, typeGroupId, tabs);

        // init must come first: onTabAdded and onTabPresetSelect use tabLayout, which stays null
        // until init assigns it.
        init();
        initTabs();
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_group_tab, this);
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        textTitle.setText(titleResId);

        // Only fresh selections are forwarded; unselecting a tab or reselecting the current tab
        // does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabSelect(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onTabAdded(Tab tab) {
        tabLayout.addTab(tabLayout.newTab().setText(tab.tabName));
    }

    @Override
    protected void onTabPresetSelect(int tabPosition) {
        // getTabAt returns null for a position outside the tab range, so such a preset is ignored.
        TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
        if (tab != null) {
            tab.select();
        }
    }
}
