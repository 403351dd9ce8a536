/*
 * Adds entries to a card's popup menu and handles a clicked menu item for that card, returning a
 * boolean.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.garvefen.mobilebanksdk.dto.item.Card;

public interface ContextCardMenuUser {
    void attachToContextMenu(PopupMenu popupMenu, Card card);

    boolean onContextMenuItemClick(Context context, MenuItem item, Card card);
}
