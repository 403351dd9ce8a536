/*
 * Extends the swipe-to-refresh container so that the refresh gesture follows the scroll position
 * of a ScrollView, ListView or RecyclerView found among its descendants. Each addView override
 * calls configure. configure searches the added view's subtree and stores the scrolling view it
 * finds in childScrollingView. canChildScrollUp then reads that view's vertical offset. The base
 * layout starts a refresh only when canChildScrollUp returns false, so a pull refreshes only while
 * the content sits at its top. A four-colour progress scheme is applied at construction.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.garvefen.mobilebanksdk.R;

/**
 * SwipeRefreshLayout with specific sub-views (ListView, ScrollView, RecyclerView)
 */
public class SmartSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Set by configure; when several matching views are added, the last one found replaces the
     * earlier ones.
     */
    private View childScrollingView;

    public SmartSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public SmartSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
    }

    @Override
    public boolean canChildScrollUp() {
        // With no scrolling descendant, returning true means the pull-to-refresh gesture never
        // starts.
        if (childScrollingView == null) {
            return true;
        }
        // List views get an offset estimated from their visible positions; RecyclerView reports
        // its own scroll offset and ScrollView is read through getScrollY.
        int top = childScrollingView instanceof AbsListView
                ? computeVerticalScrollOffset((AbsListView) childScrollingView)
                : childScrollingView instanceof RecyclerView
                ? ((RecyclerView) childScrollingView).computeVerticalScrollOffset()
                : childScrollingView.getScrollY();
        // Any nonzero offset, even a rough estimate, counts as scrolled away from the top.
        return top != 0;
    }

    /**
     * Compute the vertical scroll offset of the list.
     */
    protected int computeVerticalScrollOffset(AbsListView absListView) {
        final int firstPosition = absListView.getFirstVisiblePosition();
        final int childCount = absListView.getChildCount();
        if (childCount > 0) {
            // With smooth scrollbars off, the offset is estimated in item units from a sampled
            // index: first position 10, 6 children and 50 items give index 13 and 10 + 6 * 13 /
            // 50, truncated to 11.
            if (!absListView.isSmoothScrollbarEnabled()) {
                final int index;
                final int count = absListView.getCount();
                if (firstPosition == 0) {
                    index = 0;
                } else if (firstPosition + childCount == count) {
                    index = count;
                } else {
                    index = firstPosition + childCount / 2;
                }
                return (int) (firstPosition + childCount * (index / (float) count));
            } else {
                // Otherwise the offset is in hundredths of an item: first position 2 and a first
                // child with top -30 and height 100 give 200 + 30 = 230, plus the scrollY term,
                // clamped at 0.
                final View view = absListView.getChildAt(0);
                final int top = view.getTop();
                int height = view.getHeight();
                if (height > 0) {
                    return Math.max(firstPosition * 100 - (top * 100) / height +
                            (int)((float) absListView.getScrollY() / getHeight() * absListView.getCount() * 100), 0);
                }
            }
        }
        // An empty list, or a first child of zero height, reports offset 0, which counts as being
        // at the top.
        return 0;
    }

    /**
     * All the addView overrides that follow do nothing but run a configure pass on the view being
     * added.
     */
    /** {@inheritDoc} */
    @Override
    public void addView(View child) {
        super.addView(child);
        configure(child);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        configure(child);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        configure(child);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        configure(child);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        configure(child);
    }

    /**
     * Recurses only through plain ViewGroups and only sees the subtree as it is when added. Among
     * list views only ListView matches, though canChildScrollUp handles any AbsListView.
     */
    private void configure(View view) {
        if (view instanceof ScrollView
                || view instanceof ListView
                || view instanceof RecyclerView) {
            childScrollingView = view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                configure(viewGroup.getChildAt(i));
            }
        }
    }
}
