/*
 * Draws one dot per pager page and highlights the selected page's dot, optionally giving the last
 * dot a separate settings look. Each dot is a layout inflated by fillViews whose first child is
 * the ImageView that setActive repaints, and setActive restyles only the previous and the new dot.
 * setViewPager subscribes an inner listener so that page selection calls setActive, and sizes the
 * row from the adapter's count at that moment; a later change to the count needs another setSize.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.garvefen.mobilebanksdk.R;

public class DotPageIndicator extends LinearLayout {

	public DotPageIndicator(Context context) {
		super(context);
	}

	public DotPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		readCustomAttrs(context, attrs);
	}

	public DotPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readCustomAttrs(context, attrs);
	}

	/**
	 * Read from XML but not drawn by the constructors; dots appear only once setSize,
	 * setSettingsDotEnable or setViewPager runs fillViews.
	 */
	private int size = 0;
	private int prevActive = -1;
	private int active = -1;
	private boolean isSettingsDotEnable;

	/**
	 * Static, so these drawables are shared by every indicator.
	 */
	private static int activeDotResId = R.drawable.icon_paginator_dot_card_customize;
	private static int noActiveDotResId = R.drawable.icon_paginator_dot_card_customize_inactive;
	private static int settingsActiveDotResId = R.drawable.icon_paginator_card_customize;
	private static int settingsNoActiveDotResId = R.drawable.icon_paginator_card_customize_inactive;

	private void readCustomAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.DotPageIndicator,
				0, 0);
		try {
			size = a.getInt(R.styleable.DotPageIndicator_size, 0);
			isSettingsDotEnable = a.getBoolean(R.styleable.DotPageIndicator_settingsDotEnable, false);
		} finally {
			a.recycle();
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		fillViews();
	}

	public int getActive() {
		return active;
	}

	public void setActive(int next) {
		prevActive = active;
		active = next;

		// The size bound skips an index that no longer exists after the row shrank: with active 4,
		// setSize(3) repaints nothing, and a later setActive(1) skips the old index 4.
		if (prevActive != -1 && prevActive < size) {
			int resId = noActiveDotResId;
			if (isSettingsDotEnable && (prevActive == (size - 1))){
				resId = settingsNoActiveDotResId;
			}
			((ImageView)((ViewGroup) getChildAt(prevActive)).getChildAt(0)).setImageResource(resId);
		}
		if (active != -1 && active < size){
			int resId = activeDotResId;
			if (isSettingsDotEnable && (active == (size - 1))){
				resId = settingsActiveDotResId;
			}

			((ImageView)((ViewGroup) getChildAt(active)).getChildAt(0)).setImageResource(resId);
		}
	}

	private void fillViews() {
		if (size < 2) {
			// INVISIBLE rather than GONE keeps the row's space, so a single-page pager does not
			// shift the surrounding layout.
			setVisibility(INVISIBLE);
		} else {
			setVisibility(VISIBLE);
		}

		removeAllViews();
		for (int i = 0; i < size; i++) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.view_dot_page_indicator, null);
			addView(v);

			if (isSettingsDotEnable && (i == (size - 1))){
				((ImageView)((ViewGroup) getChildAt(i)).getChildAt(0)).setImageResource(settingsNoActiveDotResId);
			}
		}

		// New dots start in their inactive look, so the stored selection is repainted here; an
		// index at or past the new size is ignored by setActive.
		if (active >= 0) {
			setActive(active);
		}
	}

	public void setSettingsDotEnable(boolean isSettingsDotEnable) {
		this.isSettingsDotEnable = isSettingsDotEnable;
		fillViews();
	}

	private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			setActive(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener onPageChangeListener = new OnPageChangeListener();

	public void setViewPager(ViewPager viewPager) {
		// Detaching from the old pager stops it from moving this indicator's selection.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(onPageChangeListener);
		}

		this.viewPager = viewPager;

		if (viewPager == null) {
			setSize(0);
		} else {
			viewPager.addOnPageChangeListener(onPageChangeListener);

			PagerAdapter adapter = viewPager.getAdapter();
			if (adapter != null) {
				setSize(adapter.getCount());
			} else if (getChildCount() != size) {
				fillViews();
			}
			setActive(viewPager.getCurrentItem());
		}
	}

}
