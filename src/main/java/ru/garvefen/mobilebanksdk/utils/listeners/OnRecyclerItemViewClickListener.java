package ru.garvefen.mobilebanksdk.utils.listeners;

import android.view.View;

/**
 * Sends a click on a row's view to listener with the item bound to that row. A null listener
 * makes clicks do nothing.
 */
public class OnRecyclerItemViewClickListener<T> implements View.OnClickListener {

    private final OnRecyclerItemClickListener<T> listener;
    private final T item;

    public OnRecyclerItemViewClickListener(OnRecyclerItemClickListener<T> listener, T item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRecyclerItemClick(v, item);
        }
    }
}
