package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView whose scrolling can be switched off; while off it takes no touch events, so
 * they reach its children.
 */
public class CustomNestedScrollView extends NestedScrollView {

	private boolean scrollEnabled = true;

	public CustomNestedScrollView(Context context) {
		super(context);
	}

	public CustomNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onTouchEvent(ev);
	}
}
