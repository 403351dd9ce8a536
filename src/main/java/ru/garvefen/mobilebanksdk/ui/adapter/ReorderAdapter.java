/*
 * Base RecyclerView adapter that adds drag-to-reorder. When attached, it installs an
 * ItemTouchHelper whose callback reports moves back to this adapter through onItemMove, which
 * subclasses implement. A drag starts only from views that carry the listener returned by
 * createReorderOnTouchListener.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ReorderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ReorderRecyclerViewItemListener {

    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ReorderRecyclerViewItemTouchCallback callback = new ReorderRecyclerViewItemTouchCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    protected View.OnTouchListener createReorderOnTouchListener(final RecyclerView.ViewHolder holder) {
        return (view, event) -> {
            // The null check covers touches before the adapter is attached; the drag starts on
            // finger-down, with no long press needed.
            if (itemTouchHelper != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(holder);
            }
            // Returning false leaves the event unconsumed, so the view keeps its normal touch
            // handling.
            return false;
        };
    }

    /**
     * Empty defaults, so subclasses only have to implement onItemMove.
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder holder) {

    }
}
