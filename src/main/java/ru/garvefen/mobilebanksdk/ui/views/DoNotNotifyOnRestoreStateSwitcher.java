package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * A switch whose listener is not told when the state is put back after recreation, so a restored
 * state does not look like a user's toggle.
 */
public class DoNotNotifyOnRestoreStateSwitcher extends CustomSwitch {

	public DoNotNotifyOnRestoreStateSwitcher(Context context) {
		super(context);
	}

	public DoNotNotifyOnRestoreStateSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoNotNotifyOnRestoreStateSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		setOnCheckedChangeListenerEnabled(false);
		super.onRestoreInstanceState(state);
		setOnCheckedChangeListenerEnabled(true);
	}
}
