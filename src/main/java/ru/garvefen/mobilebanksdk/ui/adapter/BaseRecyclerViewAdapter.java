/*
 * Base RecyclerView adapter that keeps its own list of items and tells RecyclerView about each
 * change. Subclasses create and bind the rows, and the notifyThat hooks are protected so a
 * subclass can change how inserts, removals and changes are reported.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies into the adapter's own list; passing null makes addAll throw.
     */
    public void setData(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so edits made through it are not reported to RecyclerView.
     */
    public List<T> getData() {
        return list;
    }

    public void addData(int position, T data) {
        // Only positions below the current size are accepted, so adding at the end or into an
        // empty list does nothing.
        if (position < list.size()) {
            list.add(position, data);
            notifyThatItemInserted(position);
        }
    }

    public void removeData(int position) {
        // Positions at or past the size are ignored.
        if (position < list.size()) {
            list.remove(position);
            notifyThatItemRemoved(position);
        }
    }

    protected void notifyThatItemInserted(int position) {
        notifyItemInserted(position);
    }

    protected void notifyThatItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    protected void notifyThatItemChanged(int position){
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
