/*
 * Lets code set the checked state without notifying the registered change listener, by keeping its
 * own reference to the listener and detaching it around the state change.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.garratro.android.pdk.presenter.interfaces.ProgrammaticallyCheckable;

public class CustomSwitch extends SwitchCompat implements ProgrammaticallyCheckable {

	public CustomSwitch(Context context) {
		super(context);
	}

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Kept apart from the parent's listener so it can be reattached after
	 * setCheckedProgrammatically clears it.
	 */
	private CompoundButton.OnCheckedChangeListener mListener = null;

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(mListener);
	}

	@Override
	public void setCheckedProgrammatically(boolean checked) {
		// Without detaching, super.setChecked would call mListener as if the user had toggled the
		// switch.
		setOnCheckedChangeListenerEnabled(false);
		super.setChecked(checked);
		setOnCheckedChangeListenerEnabled(true);
	}

	protected void setOnCheckedChangeListenerEnabled(boolean enabled) {
		super.setOnCheckedChangeListener(enabled ? mListener : null);
	}

}
