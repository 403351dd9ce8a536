/*
 * Drives a RecyclerView from a list of self-rendering items. The item at each position supplies
 * its view type and binds itself, while holder creation for a type is handed to one sample item of
 * that type, recorded when the adapter is built.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerItemsAdapter<T extends RecyclerItem> extends RecyclerView.Adapter {
    private ArrayMap<Integer, T> holderMakers;
    private List<T> items;

    public RecyclerItemsAdapter(List<T> items) {
        this.items = items;
        this.holderMakers = new ArrayMap<>();
        for (T item : items) {
            // Only one item per view type is kept, the last one with that type, and it creates
            // every holder of that type.
            holderMakers.put(item.getListItemType(), item);
        }
    }

    @Override
    public int getItemViewType(int position) {
            return items.get(position).getListItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so the maker is one recorded in the constructor for
        // that type.
        return holderMakers.get(viewType).createListItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
