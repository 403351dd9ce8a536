/*
 * Offers a settings list item, or null, and its ordering position.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.annotation.Nullable;

import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;

public interface SettingsListItemUser {
    @Nullable
    SettingsListItem getSettingsItem();
    int getSettingsPositionOrder();
}
