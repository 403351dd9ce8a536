package ru.garvefen.mobilebanksdk.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows include header or footer rows besides its data, so "empty" is judged by
 * the data rows alone (see CustomRecyclerView).
 */
public abstract class RecyclerViewWithHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getDataItemCount();
}
