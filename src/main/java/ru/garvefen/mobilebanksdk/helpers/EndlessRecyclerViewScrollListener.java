package ru.garvefen.mobilebanksdk.helpers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled down near its end. After a request it waits
 * until the adapter has more items than before, so one page is asked for only once.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items may still be below the last visible one when the next page is asked for.
     */
    private static final int ITEMS_LEFT_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int itemCountAtRequest = 0;
    private boolean waiting = false;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * @param page            number of the page asked for, 1 for the first after the initial data
     * @param totalItemsCount items in the adapter now
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        if (waiting) {
            if (itemCount <= itemCountAtRequest) {
                return;
            }
            waiting = false;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible + ITEMS_LEFT_THRESHOLD >= itemCount) {
            page++;
            itemCountAtRequest = itemCount;
            waiting = true;
            onLoadMore(page, itemCount, recyclerView);
        }
    }
}
