/*
 * Gives a recycler view one row whose text is fixed at construction, built from the
 * list_empty_view layout.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.EmptyViewHolder;

/**
 * Always shows exactly one row with the given text, as EmptyAdapter does for list views.
 */
public class EmptyRecyclerAdapter extends RecyclerView.Adapter<EmptyViewHolder> {

    private final String text;

    public EmptyRecyclerAdapter(String text) {
        this.text = text;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_empty_view, parent, false));
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {
        // Relies on list_empty_view holding a view with id text_view. Otherwise EmptyViewHolder
        // leaves emptyText null and this call fails.
        holder.emptyText.setText(text);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
