/*
 * Input for a single date parameter, optionally with a time, stored under one parameter id. The
 * server format string decides whether a time picker follows the date picker and selects the
 * localized display format. Values are parsed from and written back in the server format using
 * Locale.US. Tapping the placeholder or the text opens a date dialog. onDateSet either stores the
 * date or opens a time dialog whose onTimeSet completes the value; on both paths setValue updates
 * the view and revalidates before the listener is told. Presets go through setValue without
 * notifying the listener.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;

import com.garratro.inputs.validators.Validator;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.garratro.outputs.helpers.DateHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerDialogFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.TimePickerDialogFragment;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

@Deprecated
public class DateParameterInput extends WithErrorAndTitleParameterInput<Validator<Object>>
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    final private String TAG = DateParameterInput.class.getSimpleName();
    private final DateFormat dateFormatServer;
    private final DateFormat dateFormatUser;
    private @Nullable
    Date value;
    private List<Validator<Object>> validators;
    private ParameterInput.OnValueChangeListener listener;
    private String parameterId;
    private boolean isContainTime;
    /**
     * Holds the picked day between onDateSet and onTimeSet, so onTimeSet relies on onDateSet
     * having run first.
     */
    private Calendar selectedDateCalendar;
    /**
     * Kept so that a second time dialog is not stacked over an open one, and cleared in onTimeSet.
     */
    private TimePickerDialogFragment timePickerDialogFragment;
    private TextView viewDateCap;
    private TextView textDate;

    public DateParameterInput(Context context, String title, String parameterId, String format) {
        super(context, title,parameterId);
        this.parameterId = parameterId;
        // A fixed Locale.US keeps parsing and formatting of the server value independent of the
        // device locale.
        dateFormatServer = new SimpleDateFormat(format, Locale.US);
        isContainTime = DateHelper.isContainTime(format);
        // With time, the display uses a medium date and a short time in the device locale;
        // otherwise only a medium date.
        dateFormatUser = isContainTime? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()) : DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        init();
    }

    public DateParameterInput(Context context, @StringRes int titleResId, String parameterId) {
        // Defaults the server format to dd.MM.yyyy.
        this(context, StringUtils.getString(context, titleResId), parameterId, "dd.MM.yyyy");
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_date, container);
        bindView();
    }

    private void bindView() {
        viewDateCap = findViewById(R.id.view_value_cap);
        textDate = findViewById(R.id.text_value);
        viewDateCap.setOnClickListener(view -> openDatePickerDialog());
        textDate.setOnClickListener(view -> openDatePickerDialog());
    }

    @Override
    public void pickPresetValues(Map<String, String> parameters) {
        String dateStr = parameters.get(parameterId);
        // A missing key leaves the current value unchanged.
        if (dateStr == null) {
            return;
        }
        Date date = null;

        try {
            date = dateFormatServer.parse(dateStr);
        } catch (ParseException e) {
            // An unparseable preset is logged and ignored, so the previous value stays.
            Log.e(TAG, "Cannot parse preset value", e);
        }

        if (date != null) {
            setValue(date);
        }
    }

    @Override
    public Map<String, Object> getPlainValues() {
        Map<String, Object> values = new ArrayMap<>();
        values.putAll(getValues());
        return values;
    }

    @Override
    public Map<String, String> getValues() {
        Map<String, String> values = new ArrayMap<>(1);

        if (value == null) {
            return values;
        }

        // Written back in the same server format that pickPresetValues parses.
        values.put(parameterId, dateFormatServer.format(value));

        return values;
    }

    @Override
    public List<Output> getHumanValues() {
        if (value == null) {
            // With no date the result is empty, so the summary omits this field entirely.
            return Collections.emptyList();
        }
        StringOutput StringOutput = new StringOutput();
        StringOutput.setValue(dateFormatUser.format(value));
        StringOutput.setId(parameterId);
        StringOutput.setLabel(getTitle());
        return Collections.singletonList(StringOutput);
    }

    public ParameterInput accept(Validator<Object> validator) {
        if (validators == null) {
            validators = new ArrayList<>(3);
        }

        validators.add(validator);

        return this;
    }

    @Override
    public boolean isValid() {
        // Validators receive the Date, or null when none is set.
        String error = validate(getContext(), validators, value);
        setError(error);
        return error == null;
    }

    @Override
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void openDatePickerDialog() {
        // The dialog needs an Activity's fragment manager; from any other context the tap does
        // nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        datePickerDialogFragment.setListener(this);
        datePickerDialogFragment.setDate(value);
        datePickerDialogFragment.show(((Activity) getContext()).getFragmentManager(), null);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Calendar.getInstance starts from the current moment, and set(year, month, day) keeps its
        // time of day. Without a time dialog, a date picked at 14:05 is stored at 14:05 on the
        // chosen day. month is zero-based, as DatePicker delivers it.
        selectedDateCalendar = Calendar.getInstance();
        selectedDateCalendar.set(year, month, day);

        if (isContainTime) {
            openTimePickerDialog();
        } else {
            setValue(selectedDateCalendar.getTime());

            if (listener != null) {
                listener.onChange(this);
            }
        }
    }

    private void openTimePickerDialog() {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        // A time dialog that is still added is already open, so a second one is not shown.
        if (timePickerDialogFragment != null && timePickerDialogFragment.isAdded()) {
            return;
        }

        timePickerDialogFragment = new TimePickerDialogFragment();
        timePickerDialogFragment.setListener(this);
        timePickerDialogFragment.setDate(value);
        timePickerDialogFragment.show(((Activity) getContext()).getFragmentManager(), null);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int minute) {
        // Cleared first so that the next date pick can open a fresh time dialog.
        timePickerDialogFragment = null;

        selectedDateCalendar.set(Calendar.HOUR_OF_DAY, hours);
        selectedDateCalendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the stored value matches the picked minute
        // exactly.
        selectedDateCalendar.set(Calendar.SECOND, 0);
        selectedDateCalendar.set(Calendar.MILLISECOND, 0);

        setValue(selectedDateCalendar.getTime());

        if (listener != null) {
            listener.onChange(this);
        }
    }

    private void setValue(Date date) {
        this.value = date;
        if (value != null) {
            textDate.setVisibility(View.VISIBLE);
            viewDateCap.setVisibility(View.GONE);
            textDate.setText(dateFormatUser.format(value));
        } else {
            viewDateCap.setVisibility(View.VISIBLE);
            textDate.setVisibility(View.GONE);
        }

        // Validation also runs for presets and null, so the error display follows every change.
        isValid();
    }

    @Override
    public List<String> getParametersId() {
        return Collections.singletonList(parameterId);
    }

}
