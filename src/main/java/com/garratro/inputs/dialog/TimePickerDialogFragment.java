/*
 * Dialog fragment that shows the platform time picker, starting at the hour and minute of a given
 * date or the current time, and passing the chosen time to the set listener.
 */
package com.garratro.inputs.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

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

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        if (date != null)
            c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The hour is taken from HOUR_OF_DAY (0–23), and the 12- or 24-hour display follows the
        // device setting.
        return new TimePickerDialog(getActivity(), listener, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}
