/*
 * Click listener for a recycler row that passes each click, together with the item it was built
 * for, to an OnRecyclerItemClickListener by way of a DebouncedClickListener built on the given
 * timer. The null check lets a row be created without a listener.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.View;

import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;

public class DebouncedOnRecyclerItemViewClickListener<T> implements View.OnClickListener {

    private OnRecyclerItemClickListener listener;
    private T item;
    private DebouncedClickListener internalListener;

    public DebouncedOnRecyclerItemViewClickListener(RecyclerItemClickTimer timer, OnRecyclerItemClickListener<T> listener, T item) {
        this.listener = listener;
        this.item = item;
        internalListener = new DebouncedClickListener(timer) {
            @Override
            public void onItemClick(View view) {
                if (listener != null) {
                    listener.onRecyclerItemClick(view, item);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        internalListener.onClick(v);
    }
}
