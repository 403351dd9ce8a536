/*
 * Callbacks a drag-reorder touch helper uses to report item moves, drag start and drag end.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ReorderRecyclerViewItemListener {
    void onItemMove(int fromPos, int toPos);

    void onItemClear(RecyclerView.ViewHolder holder);

    void onItemSelected(RecyclerView.ViewHolder holder);
}
