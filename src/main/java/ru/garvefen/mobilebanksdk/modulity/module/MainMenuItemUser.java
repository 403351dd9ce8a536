/*
 * Offers a main-menu item or null, its ordering position and a visibility key string.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.annotation.Nullable;

import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;

public interface MainMenuItemUser {
    @Nullable
    MainMenuItem getMainMenuItem();
    int getMainMenuPositionOrder();
    String getMenuVisibilityKey();
}
