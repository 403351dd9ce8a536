package ru.garvefen.mobilebanksdk.ui;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports the app bar's state (expanded, collapsed or in between) only when it changes, instead
 * of every offset.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

	public enum State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}

	private State currentState = State.IDLE;

	@Override
	public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		State state;
		if (verticalOffset == 0) {
			state = State.EXPANDED;
		} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
			state = State.COLLAPSED;
		} else {
			state = State.IDLE;
		}
		if (state != currentState) {
			currentState = state;
			onStateChanged(appBarLayout, state);
		}
	}

	public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
