/*
 * A RecyclerView list item, through RecyclerItem, that can also start itself from a Context.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.ui.adapter.RecyclerItem;

public interface ApplicationUser<T extends RecyclerView.ViewHolder> extends RecyclerItem<T> {
    void start(Context context);
}
