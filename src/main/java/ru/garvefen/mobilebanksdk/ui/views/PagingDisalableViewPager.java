/*
 * While pagingEnabled is false, both touch callbacks return false without calling the ViewPager
 * code, so swipes neither start nor move a page.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; pages can still be changed from code.
 */
public class PagingDisalableViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public PagingDisalableViewPager(Context context) {
		super(context);
	}

	public PagingDisalableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The short-circuit skips super entirely when disabled, so the pager's own drag handling
		// sees no events.
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
