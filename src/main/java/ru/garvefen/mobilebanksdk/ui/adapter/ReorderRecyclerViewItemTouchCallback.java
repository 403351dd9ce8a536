/*
 * Turns ItemTouchHelper events into listener calls. A move becomes onItemMove with both adapter
 * positions, a non-idle selection calls onItemSelected, and the end of an interaction calls
 * onItemClear. Swiping and long-press dragging are both switched off, so a drag begins only
 * through an explicit ItemTouchHelper.startDrag call.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ReorderRecyclerViewItemTouchCallback extends ItemTouchHelper.Callback {

    private final ReorderRecyclerViewItemListener listener;

    public ReorderRecyclerViewItemTouchCallback(ReorderRecyclerViewItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe directions are declared, but isItemViewSwipeEnabled returns false, so swipes never
        // start and onSwiped stays empty.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted, so the drag continues from
        // the target position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {
        // This also fires with the idle state when a drag ends; that case is filtered out here
        // because clearView reports the end.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemClear(viewHolder);
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, only a touch listener calling startDrag can begin a drag.
        return false;
    }
}
