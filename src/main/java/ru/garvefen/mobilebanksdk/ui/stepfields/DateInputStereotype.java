/*
 * Date or date-time input chosen through picker dialogs; whether a time is asked for depends on
 * whether the field pattern contains a time part. Tapping the placeholder or the value opens the
 * date picker. onDateSet either stores the date at once or keeps it in selectedDateCalendar and
 * opens the time picker, and onTimeSet then completes the value. Each stored value updates the
 * display, shown in a localized long format, and notifies the change listener. getValue formats
 * the stored Date with the field pattern, or with the default pattern when none is given, and
 * parseDate does the reverse for the default value.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.garratro.outputs.helpers.DateHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.DateStepField;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerDialogFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.TimePickerDialogFragment;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class DateInputStereotype extends BasicInputStereotype
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static final String TAG = "DateStereotype";
    /**
     * Fallback for both parsing and formatting; parseDate uses it, and the card expiry field calls
     * parseDate too.
     */
    static final String FORMAT_DATE_TIME_DEFAULT = "EEE MMM dd HH:mm:ss zzz yyyy";

    private FragmentManager fragmentManager;
    private DateStepField stepField;
    private Date value;

    private View viewFieldValueCap;
    private CustomTextView textFieldValue;

    private TimePickerDialogFragment timePickerDialogFragment;
    /**
     * Holds the chosen date between the date and time dialogs; onTimeSet adds hour and minute to
     * it.
     */
    private Calendar selectedDateCalendar;
    /**
     * Computed once from the pattern; it decides whether choosing a date also asks for a time.
     */
    private boolean isContainTime;

    public DateInputStereotype(Context context, FragmentManager fragmentManager, DateStepField stepField) {
        super(context, stepField);
        this.fragmentManager = fragmentManager;
        this.stepField = stepField;
        setContentView(R.layout.view_field_input_date);
        viewFieldValueCap = view.findViewById(R.id.view_field_value_cap);
        textFieldValue = (CustomTextView) view.findViewById(R.id.text_field_value);
        isContainTime = DateHelper.isContainTime(stepField.pattern);

        // A default that fails to parse leaves the field empty with the placeholder showing.
        setValue(parseDate(stepField.defaultValue, stepField.pattern));
        viewFieldValueCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });
        textFieldValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        if (value == null) {
            return null;
        }
        String pattern = !TextUtils.isEmpty(stepField.pattern) ?
                stepField.pattern : FORMAT_DATE_TIME_DEFAULT;
        // Formats in the device locale, so a pattern with month or day names yields localized
        // text.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(value);
    }

    @Override
    public boolean isValidValue() {
        return !stepField.required || value != null;
    }

    @Override
    public boolean isEmptyValue() {
        return value == null;
    }

    /**
     * Tries the field pattern first, then the default pattern; each failure is logged and
     * swallowed, so the result is null for a null or empty string or for text neither pattern
     * parses.
     */
    static Date parseDate(String dateStr, String pattern) {
        Date date = null;
        if (!TextUtils.isEmpty(dateStr)) {
            if (!TextUtils.isEmpty(pattern)) {
                try {
                    // DateFormat.parse reads from the start of the text and need not consume all
                    // of it, so trailing extra text does not make parsing fail.
                    date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr);
                } catch (ParseException e) {
                    Log.e(TAG, "Не удалось распарсить значение в дату используя шаблон: " + pattern, e);
                }
            }
            if (date == null) {
                try {
                    date = new SimpleDateFormat(FORMAT_DATE_TIME_DEFAULT, Locale.getDefault()).parse(dateStr);
                } catch (ParseException e) {
                    Log.e(TAG, "Не удалось распарсить значение в дату без pattern'а даты", e);
                }
            }
        }
        return date;
    }

    private void openDatePickerDialog() {
        if (fragmentManager == null) {
            return;
        }
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setListener(this);
        // Passes the current value, which may be null, so the picker can start from it.
        fragment.setDate(value);
        fragment.show(fragmentManager, null);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        selectedDateCalendar = Calendar.getInstance();
        // The month arrives 0-based, as Calendar.set expects; hour, minute and seconds stay those
        // of the moment the date was picked.
        selectedDateCalendar.set(year, month, dayOfMonth);
        if (isContainTime) {
            openTimePickerDialog();
        } else {
            setValue(selectedDateCalendar.getTime());
            if (onValueChangeListener != null) {
                onValueChangeListener.onChange(DateInputStereotype.this);
            }
        }
    }

    private void openTimePickerDialog() {
        if (fragmentManager == null) {
            return;
        }
        // Skips when a time dialog is still attached to the fragment manager, so only one is open
        // at a time.
        if (timePickerDialogFragment != null && timePickerDialogFragment.isAdded()) { //нельзя открывать два диалога
            return;
        }
        timePickerDialogFragment = new TimePickerDialogFragment();
        timePickerDialogFragment.setListener(this);
        // Seeds the time dialog with the previous value, not the date just chosen, which lives
        // only in selectedDateCalendar until onTimeSet.
        timePickerDialogFragment.setDate(value);
        timePickerDialogFragment.show(fragmentManager, null);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Cleared first so a later date selection can open a fresh time dialog.
        timePickerDialogFragment = null;
        // Only hour and minute are replaced; seconds stay those of the moment the date was chosen.
        selectedDateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedDateCalendar.set(Calendar.MINUTE, minute);
        setValue(selectedDateCalendar.getTime());
        if (onValueChangeListener != null) {
            onValueChangeListener.onChange(DateInputStereotype.this);
        }
    }

    private void setValue(Date value) {
        this.value = value;

        if (this.value != null) {
            textFieldValue.setVisibility(View.VISIBLE);
            viewFieldValueCap.setVisibility(View.GONE);
            // The display uses a localized format chosen from the pattern, separate from the
            // submitted format in getValue.
            textFieldValue.setText(getUserRepresentationFormat(stepField.pattern).format(this.value));
        } else {
            viewFieldValueCap.setVisibility(View.VISIBLE);
            textFieldValue.setVisibility(View.GONE);
        }
    }

    /**
     * When DateHelper.isContainTime finds a time part in the pattern, the result is a long date
     * with medium time; otherwise it is a long date alone, both in the device locale.
     * DateOutputStereotype uses it too, so input and output look the same.
     */
    public static DateFormat getUserRepresentationFormat(String pattern) {
        return DateHelper.isContainTime(pattern) ?
                SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.LONG, SimpleDateFormat.MEDIUM, Locale.getDefault()) :
                SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.getDefault());
    }
}
