/*
 * Builds a platform date-picker dialog that opens on the date given to setDate, or on the current
 * date when none was given. The selectable range comes from optional millisecond bounds that
 * create stores in the arguments bundle. The listener from setListener is passed to the dialog
 * only when it is constructed, so it must be set before onCreateDialog runs.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends CaptureAndTapjackingSecureDialogFragment
{
	public static final String EXTRA_KEY_MIN_DATE = "EXTRA_KEY_MIN_DATE";
	public static final String EXTRA_KEY_MAX_DATE = "EXTRA_KEY_MAX_DATE";

	private DatePickerDialog.OnDateSetListener listener;

	private Date date;

	public static DatePickerDialogFragment create(Long minDate, Long maxDate)
	{
		DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		Bundle bundle = new Bundle();
		// A null bound is never stored, so onCreateDialog reads the default 0 for that key and
		// applies no limit on that side.
		if(minDate != null)
			bundle.putLong(EXTRA_KEY_MIN_DATE, minDate);
		if(maxDate != null)
			bundle.putLong(EXTRA_KEY_MAX_DATE, maxDate);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void setListener(DatePickerDialog.OnDateSetListener listener) {
		this.listener = listener;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Without a date the calendar holds the current moment; Calendar.MONTH is zero-based,
		// which is the form DatePickerDialog takes.
		final Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, year, month, day);

		// A fragment built without create has no arguments and gets an unbounded picker.
		Bundle bundle = getArguments();
		if(bundle == null)
		{
			return dialog;
		}
		// 0 doubles as the "not set" marker, so a bound of exactly 0 milliseconds is treated as no
		// bound.
		long minDate = bundle.getLong(EXTRA_KEY_MIN_DATE, 0);
		if(minDate != 0)
		{
			dialog.getDatePicker().setMinDate(minDate);
		}
		long maxDate = bundle.getLong(EXTRA_KEY_MAX_DATE, 0);
		if(maxDate !=0)
		{
			// The upper bound is moved to the last millisecond of its day in the default time zone
			// so that whole day stays selectable, e.g. a maxDate at 10:00 becomes 23:59:59.999 of
			// the same day.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(maxDate);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
		}
		return dialog;
	}
}
