/*
 * Dialog fragment that shows the platform date picker, starting at a given date or today, with
 * optional lower and upper bounds. The bounds travel in the fragment arguments under the two keys,
 * while the listener and starting date are plain fields set before the dialog is built.
 * onCreateDialog reads these and sets the bounds on the picker.
 */
package com.garratro.inputs.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends CaptureAndTapjackingSecureDialogFragment {
    public static final String EXTRA_KEY_MIN_DATE = "EXTRA_KEY_MIN_DATE";
    public static final String EXTRA_KEY_MAX_DATE = "EXTRA_KEY_MAX_DATE";

    private DatePickerDialog.OnDateSetListener listener;
    private Date date;

    /**
     * Only non-null bounds are put in the bundle, so an absent bound stays missing and reads back
     * as 0.
     */
    public static DatePickerDialogFragment create(@Nullable Long minDate, @Nullable Long maxDate) {
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        Bundle bundle = new Bundle();
        if (minDate != null) {
            bundle.putLong(EXTRA_KEY_MIN_DATE, minDate);
        }
        if (maxDate != null) {
            bundle.putLong(EXTRA_KEY_MAX_DATE, maxDate);
        }
        datePickerDialogFragment.setArguments(bundle);
        return datePickerDialogFragment;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to create the fragment.
     */
    public DatePickerDialogFragment() {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no date set, the picker starts at the current date in the default time zone.
        final Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, matching what DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), listener, year, month, day);
        Bundle args = getArguments();
        // Without arguments, the picker is shown with no bounds.
        if (args == null) {
            return datePickerDialog;
        }
        // 0 marks a missing bound, so a bound of exactly 0 milliseconds is ignored as well.
        long minDate = args.getLong(EXTRA_KEY_MIN_DATE, 0);
        if (minDate != 0) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        long maxDate = args.getLong(EXTRA_KEY_MAX_DATE, 0);
        if (maxDate != 0) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }

        return datePickerDialog;
    }
}
