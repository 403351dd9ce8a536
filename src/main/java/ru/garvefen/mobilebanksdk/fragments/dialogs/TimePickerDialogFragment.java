/*
 * Time picker whose starting hour and minute come from the date given to setDate, or the current
 * time when none is set; the chosen time goes straight to the listener. Both are plain fields, so
 * they must be set before the dialog is created.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;

import java.util.Calendar;
import java.util.Date;

public class TimePickerDialogFragment extends CaptureAndTapjackingSecureDialogFragment {

    private TimePickerDialog.OnTimeSetListener listener;
    private Date date;

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the set date, or the current time, as the default time in the picker
        final Calendar c = Calendar.getInstance();

        if (date != null) {
            c.setTime(date);
        }

        // HOUR_OF_DAY gives 0 to 23, for example 21 for 9 PM, which is what TimePickerDialog
        // expects in either display mode.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The 12- or 24-hour display follows the device setting.
        return new TimePickerDialog(getActivity(), listener, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}
