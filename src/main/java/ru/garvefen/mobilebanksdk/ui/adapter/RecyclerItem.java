/*
 * Contract for a list entry that creates and fills its own view holder and reports its view type.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItem<T extends RecyclerView.ViewHolder> {
    T createListItemViewHolder(final ViewGroup viewGroup);
    void bindViewHolder(final T viewHolder);
    int getListItemType();
}
