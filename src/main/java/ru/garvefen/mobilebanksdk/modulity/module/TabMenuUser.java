/*
 * Offers a tab menu item, or null, and its tab position order.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.annotation.Nullable;

import ru.garvefen.mobilebanksdk.modulity.facilities.TabMenuItem;

public interface TabMenuUser {
    @Nullable
    TabMenuItem getTabMenuItem();
    int getTabPositionOrder();
}
