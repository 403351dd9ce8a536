/*
 * Builds the main menu list adapter, which may be null, and returns the list of main-menu item
 * users.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

import java.util.List;

public interface MainMenuUser {
    @Nullable
    ListAdapter getAdapter(Context context);
    List<MainMenuItemUser> getAllSortedMainMenuUsers();
}
