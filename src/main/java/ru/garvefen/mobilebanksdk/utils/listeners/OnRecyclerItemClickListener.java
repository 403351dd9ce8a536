/*
 * Callback that receives the clicked view and its bound item of type T.
 */
package ru.garvefen.mobilebanksdk.utils.listeners;

import android.view.View;

public interface OnRecyclerItemClickListener<T> {
    void onRecyclerItemClick(View view, T item);
}
