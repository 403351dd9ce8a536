/*
 * Contract for a tab bar that fills a container with tabs opening fragments through a listener,
 * and reopens its default tab.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import android.view.ViewGroup;

import ru.garvefen.mobilebanksdk.utils.listeners.OpenFragmentListener;

public interface TabMenu {

    public void initTabBar(ViewGroup container, OpenFragmentListener openFragmentListener);

    public void openDefaultTab();
}
