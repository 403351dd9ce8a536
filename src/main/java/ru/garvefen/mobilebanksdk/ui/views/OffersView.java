/*
 * Shows a swipeable pager of offers with a dot indicator, and can advance pages on a timer. The
 * appearance flags and the timing come from XML attributes or from setters. setOffers builds an
 * adapter from them and starts auto-scroll; auto-scroll also restarts when the view is attached to
 * a window and stops when it is detached. The timer runs on a java.util.Timer thread and posts
 * each page change to a Handler on the thread that started it. In layout-editor preview the pager
 * and indicator are never looked up, so the setters and setOffers need a real runtime.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;
import ru.garvefen.mobilebanksdk.ui.adapter.OffersPagerAdapter;

public class OffersView extends LinearLayout {

    private ViewPager offersPager;
    private DotPageIndicator offersPageIndicator;
    private Timer autoScrollTimer;

    private boolean displayOnlyImage = false;
    private boolean displayFullWidthImage = false;
    private boolean autoScrollEnabled = false;
    /**
     * Count of offers from the last non-null list passed to setOffers. Auto-scroll runs only when
     * it is above one, and it wraps back to page 0 after index numOfItems - 1.
     */
    private int numOfItems = 0;

    /**
     * Wait before the first automatic page change, then the interval between changes, both in
     * milliseconds. The delayTimeInMs and periodTimeInMs attributes can override them.
     */
    private int delayTimeInMs = 2000;
    private int periodTimeInMs = 3000;

    public OffersView(Context context) {
        super(context);
        init();
    }

    public OffersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public OffersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    public OffersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context, attrs);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        // Restarts the timer that onDetachedFromWindow cancelled, provided offers were already
        // set.
        startAutoScrollIfEnabled();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so its thread stops posting page changes to a view that is no longer
        // shown.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private void init() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_offers, this);

        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_view_in_edit_mode));
            // Preview stops here, so offersPager and offersPageIndicator stay null.
            return;
        }

        offersPager = findViewById(R.id.pager);
        offersPageIndicator = findViewById(R.id.paginator);

        offersPager.setOffscreenPageLimit(0);

        if (BankFlavor.current() == BankFlavor.BOA) {
            // Once laid out, make the pager's height half of its measured width
            offersPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this run only once, because setting new
                    // layout params starts another layout pass that would call it again. For a
                    // measured width of 1080 the height becomes 540. The fresh params replace the
                    // inflated ones, so margins or weight from the layout are not kept.
                    offersPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = offersPager.getMeasuredWidth();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
                    offersPager.setLayoutParams(params);
                }
            });
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Each read uses the field's current value as its default, so an absent attribute keeps
        // the initializer's value. The TypedArray is recycled in finally even if a read throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OffersView, 0, 0);

        try {
            displayOnlyImage = attributes.getBoolean(R.styleable.OffersView_onlyImage, displayOnlyImage);
            displayFullWidthImage = attributes.getBoolean(R.styleable.OffersView_displayFullWidthImage, displayFullWidthImage);
            autoScrollEnabled = attributes.getBoolean(R.styleable.OffersView_autoScrollEnabled, autoScrollEnabled);
            delayTimeInMs = attributes.getInteger(R.styleable.OffersView_delayTimeInMs, delayTimeInMs);
            periodTimeInMs = attributes.getInteger(R.styleable.OffersView_periodTimeInMs, periodTimeInMs);
        } finally {
            attributes.recycle();
        }
    }

    public void setDisplayOnlyImage(boolean onlyImage) {
        displayOnlyImage = onlyImage;
        // The flag is stored so that a later setOffers applies it, and an adapter that is already
        // set is updated in place.
        OffersPagerAdapter adapter = (OffersPagerAdapter) offersPager.getAdapter();
        if (adapter != null) {
            adapter.setDisplayOnlyImage(onlyImage);
        }
    }

    public void setDisplayFullWidthImage(boolean fullWidthImage) {
        displayFullWidthImage = fullWidthImage;
        OffersPagerAdapter adapter = (OffersPagerAdapter) offersPager.getAdapter();
        if (adapter != null) {
            adapter.setDisplayFullWidthImage(displayFullWidthImage);
        }
    }

    public void setAutoScrollEnabled(boolean enabled) {
        // Only startAutoScrollIfEnabled reads this, so the change takes effect on the next
        // setOffers or attach. It does not cancel a timer that is already running.
        autoScrollEnabled = enabled;
    }

    public void setAutoScrollTiming(int delayTimeInMs, int periodTimeInMs) {
        // Applied only when the timer is next scheduled.
        this.delayTimeInMs = delayTimeInMs;
        this.periodTimeInMs = periodTimeInMs;
    }

    public int getPageIndicatorHeight() {
        // Zero until the indicator has been measured.
        return offersPageIndicator.getMeasuredHeight();
    }

    public void setOffers(FragmentManager fragmentManager, List<OfferInformation> offers) {
        if (offers == null) {
            // A null list clears both the pager and the indicator and stops auto-scroll.
            offersPager.setAdapter(null);
            offersPageIndicator.setViewPager(null);
            stopAutoScroll();
            return;
        }

        // Each call builds a new adapter with the current display flags, replacing the previous
        // adapter.
        OffersPagerAdapter adapter = new OffersPagerAdapter(fragmentManager, offers);
        adapter.setDisplayOnlyImage(displayOnlyImage);
        adapter.setDisplayFullWidthImage(displayFullWidthImage);
        offersPager.setAdapter(adapter);
        offersPageIndicator.setViewPager(offersPager);

        numOfItems = offers.size();

        startAutoScrollIfEnabled();
    }

    private void startAutoScrollIfEnabled() {
        if (autoScrollEnabled && numOfItems > 1) {
            // Created on the calling thread, normally the main thread, so posts from the Timer
            // thread run where the ViewPager may be touched.
            final Handler handler = new Handler();

            // Cancelling first keeps at most one timer alive. A cancelled Timer cannot schedule
            // again, hence the new instance.
            stopAutoScroll();
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                        int currentItem = offersPager.getCurrentItem();
                        // Wraps around: with 3 offers, current item 2 becomes -1, so the next page
                        // is 0. Otherwise item n moves to n + 1 with smooth scrolling.
                        if (currentItem == numOfItems - 1) {
                            currentItem = -1;
                        }
                        offersPager.setCurrentItem(currentItem + 1, true);
                    });
                }
            }, delayTimeInMs, periodTimeInMs);
        }
    }

    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            // Nulling the field lets stopAutoScroll be called repeatedly and marks that no timer
            // is active.
            autoScrollTimer = null;
        }
    }
}
