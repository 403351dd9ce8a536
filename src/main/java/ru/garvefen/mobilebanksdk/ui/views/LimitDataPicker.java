/*
 * Asks the user for a limit duration in a dialog of three wheels (days 0 to 30, hours 0 to 23,
 * minutes in 15-minute steps) and passes the result as a Joda Period to a callback; format turns
 * such a Period back into text. show inflates the layout and configures each wheel before
 * showAlertDialog builds the dialog, and the confirm handler reads the wheels through the fields
 * when clicked. An all-zero choice shows an error dialog instead of calling the callback.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.garratro.android.pdk.presenter.interfaces.Action;

import org.joda.time.MutablePeriod;
import org.joda.time.Period;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.R;

public class LimitDataPicker {

	public LimitDataPicker(Context context){

		errorHandler = new ErrorHandlerImpl(context);

	}

	private ErrorHandlerImpl errorHandler;

    private NumberPicker dayPicker, hourPicker, minPicker;


    public void show(Activity activity,final Action<Period> complete) {

		View v = activity.getLayoutInflater().inflate(R.layout.fragment_time_limit_selector, null);

		initDayPicker(v);
		initHourPicker(v);
		initMinPicker(v);

		showAlertDialog(activity,complete,v);
	}

	private void showAlertDialog(Activity activity, final Action<Period> complete, View v) {

		new AlertDialog.Builder(activity)
				.setView(v)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// A wheel's value is an index into its displayed strings, so the number is
						// parsed from the text: minute index 2 reads "30" and gives 30.
						int minutes = Integer.parseInt(minPicker.getDisplayedValues()[minPicker.getValue()]);
						int hours = Integer.parseInt(hourPicker.getDisplayedValues()[hourPicker.getValue()]);
						int days = Integer.parseInt(dayPicker.getDisplayedValues()[dayPicker.getValue()]);

						if (minutes == 0 && hours == 0 && days == 0){
							errorHandler.showErrorDialog(R.string.error_incorrect_limit_period);

						} else {
							// Fields are added one by one and not normalized, so 2 days, 5 hours
							// and 45 minutes give a Period with exactly those three fields.
							MutablePeriod p = new MutablePeriod();
							p.addDays(days);
							p.addHours(hours);
							p.addMinutes(minutes);

							complete.action(p.toPeriod());
						}

					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					// Cancel does nothing beyond the dialog's own dismissal, and complete is not
					// called.
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	private void initMinPicker(View v) {
		minPicker = (NumberPicker) v.findViewById(R.id.numberPicker3);
		String[] pickerMinutes = new String[]{"0","15","30","45"};
		minPicker.setMaxValue(pickerMinutes.length - 1);
		minPicker.setWrapSelectorWheel(false);
		minPicker.setDisplayedValues(pickerMinutes);
		// Index 1 preselects "15", so an untouched dialog yields a 15-minute period.
		minPicker.setValue(1);
	}

	private void initHourPicker(View v) {
		hourPicker = (NumberPicker) v.findViewById(R.id.numberPicker2);
		String[] pickerHours = new String[24];
		for (int i = 0; i < pickerHours.length; i++) {
			pickerHours[i] = Integer.toString(i);
		}
		hourPicker.setMaxValue(pickerHours.length - 1);
		hourPicker.setWrapSelectorWheel(false);
		hourPicker.setDisplayedValues(pickerHours);
		hourPicker.setValue(0);
	}

	private void initDayPicker(View v) {
		dayPicker = (NumberPicker) v.findViewById(R.id.numberPicker);
		String[] pickerDays = new String[31];
		for (int i = 0; i < pickerDays.length; i++) {
			pickerDays[i] = Integer.toString(i);
		}
		dayPicker.setMaxValue(pickerDays.length - 1);
		dayPicker.setWrapSelectorWheel(false);
		dayPicker.setDisplayedValues(pickerDays);
		dayPicker.setValue(0);
	}


	/**
	 * Reads only the days, hours, minutes and seconds fields; each nonzero day or hour value is
	 * followed by its unit string, while seconds appear only together with a nonzero minute value.
	 * A zero period gives an empty string, and 1 day 30 minutes gives 1, the d string, 30, the m
	 * string, 0 and the s string, separated by spaces.
	 */
	public static String format(Context context, Period period) {
		String formatted = "";
		int days = period.getDays();
		int hours = period.getHours();
		int minutes = period.getMinutes();
		int seconds = period.getSeconds();

		String d = context.getString(R.string.d);
		String h = context.getString(R.string.h);
		String m = context.getString(R.string.m);
		String s = context.getString(R.string.s);

		if (days != 0) {
			formatted += days + " " + d + " ";
		}

		if (hours != 0) {
			formatted += hours + " " + h + " ";
		}

		if (minutes != 0) {
			formatted += minutes + " " + m + " " + seconds + " " + s;
		}

		return formatted;
	}
}
