/*
 * Shows an alert dialog that holds a MonthYearDatePicker, so the user picks only a month and a
 * year. The year and month from setValue, and the optional year bounds that newInstance(startYear,
 * endYear) puts in the arguments, are handed to the inner dialog when onCreateDialog builds it.
 * When the positive button is pressed, the picker's current year and month go to the listener from
 * setListener. The value and the listener live only in instance fields, unlike the bounds, which
 * are kept in the arguments bundle.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.MonthYearDatePicker;

public class MonthYearDatePickerDialogFragment extends CaptureAndTapjackingSecureDialogFragment
{
	private static String EXTRA_KEY_START_YEAR = "startYear";
	private static String EXTRA_KEY_END_YEAR = "endYear";

	private OnDateSetListener listener;

	/**
	 * Receives the picked values exactly as the picker's getYear and getMonth return them.
	 */
	public interface OnDateSetListener
	{
		void onDateSet(int year, int month);
	}

	/**
	 * Both stay 0 when setValue is never called, and they are passed to the picker unchanged.
	 */
	private int year;
	private int month;

	public static MonthYearDatePickerDialogFragment newInstance()
	{
		return new MonthYearDatePickerDialogFragment();
	}

	public static MonthYearDatePickerDialogFragment newInstance(int startYear, int endYear)
	{
		Bundle args = new Bundle();
		MonthYearDatePickerDialogFragment fragment = new MonthYearDatePickerDialogFragment();
		args.putInt(EXTRA_KEY_START_YEAR, startYear);
		args.putInt(EXTRA_KEY_END_YEAR, endYear);
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(OnDateSetListener listener)
	{
		this.listener = listener;
	}

	public void setValue(int year, int month)
	{
		this.year = year;
		this.month = month;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog;
		if(getArguments() != null)
		{
			// A missing key reads as -1, which the five-argument constructor turns into null, so
			// no year range is applied.
			dialog = new MonthYearDatePickerDialog(getActivity(), year, month, getArguments().getInt(EXTRA_KEY_START_YEAR, -1), getArguments().getInt(EXTRA_KEY_END_YEAR, -1));
		}
		else
		{
			// newInstance() sets no arguments, so it always leads to this branch and a picker with
			// no year range.
			dialog = new MonthYearDatePickerDialog(getActivity(), year, month);
		}
		return dialog;
	}

	private class MonthYearDatePickerDialog extends AlertDialog
	{
		private MonthYearDatePicker picker;

		private MonthYearDatePickerDialog(Context context, int year, int month)
		{
			super(context);
			init(year, month, null, null);
		}

		private MonthYearDatePickerDialog(Context context, int year, int month, int startYear, int endYear)
		{
			super(context);
			// Only positive years count as bounds, e.g. a startYear of 0 or -1 becomes null.
			init(year, month, startYear > 0 ? startYear : null, endYear > 0 ? endYear : null);
		}

		private void init(int year, int month, Integer startYear, Integer endYear)
		{
			View view = getLayoutInflater().inflate(R.layout.dialog_month_year_date_picker, null);
			setView(view);
			picker = (MonthYearDatePicker) view.findViewById(R.id.picker);
			picker.setValue(year, month);
			// The range is applied only when both ends are present; a single bound on its own is
			// ignored.
			if(startYear != null && endYear != null)
			{
				picker.setYearsRange(startYear, endYear);
			}
			// The listener is read through the outer fragment at click time, so a listener set
			// after the dialog was built still receives the result.
			setButton(BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> {
				if (MonthYearDatePickerDialogFragment.this.listener != null)
				{
					MonthYearDatePickerDialogFragment.this.listener.onDateSet(picker.getYear(), picker.getMonth());
				}
			});
		}
	}
}
