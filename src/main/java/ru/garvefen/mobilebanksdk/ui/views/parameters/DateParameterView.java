/*
 * Holds one date parameter as a Date and moves it between three forms. It is parsed from the
 * record's stored string by DateHelper, shown in the locale's medium date style, and formatted
 * back with the record's pattern for sending. In edit mode, a tap on the text or on the
 * placeholder opens DatePickerDialogFragment, and onDateSet stores the picked date, refreshes the
 * views and notifies the value change listener. The superclass constructor runs initEditMode or
 * initNotEditMode before this class's fields could be initialized, so the views and the first
 * value are assigned inside those methods.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.garratro.outputs.helpers.DateHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerDialogFragment;

/**
 * Date parameter, picked in a date dialog. The value is sent in the record's pattern (the server
 * format yyyyMMdd when there is none) and shown in the device locale.
 */
public class DateParameterView extends ParameterView implements DatePickerDialog.OnDateSetListener {

    /**
     * Both views exist only in edit mode and stay null otherwise. They have no initializer because
     * one would run after the superclass constructor has already assigned them in initEditMode,
     * and would reset them to null.
     */
    private TextView textDate;
    private TextView viewDateCap;

    // No initializer: initEditMode runs in the superclass constructor and sets it first.
    private Date value;

    public DateParameterView(Context context, ParameterRecord parameterRecord, boolean editMode, boolean showUnderline) {
        super(context, parameterRecord, null, null, editMode, showUnderline);
    }

    @Override
    protected void initEditMode() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_date, this);
        viewDateCap = findViewById(R.id.view_value_cap);
        textDate = findViewById(R.id.text_value);
        // setValue touches textDate and viewDateCap, so it must come after both lookups; a null
        // result from DateHelper shows the placeholder.
        setValue(DateHelper.parseValueFromParameter(getParameter().getValue(), getParameter().getPattern()));
        viewDateCap.setOnClickListener(view -> openDatePickerDialog());
        textDate.setOnClickListener(view -> openDatePickerDialog());
    }

    @Override
    protected void initNotEditMode() {
        // Assigned before super.initNotEditMode, which reads it through getUserRepresentationValue
        // to build the shown text; setValue is not used here because the edit views do not exist
        // in this mode.
        value = DateHelper.parseValueFromParameter(getParameter().getValue(), getParameter().getPattern());
        super.initNotEditMode();
    }

    private void openDatePickerDialog() {
        // The picker needs an Activity's fragment manager.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setListener(this);
        fragment.setDate(value);
        // This view was passed as the fragment's listener, so the chosen date comes back through
        // onDateSet; the current value, which may be null, seeds the dialog.
        fragment.show(((Activity) getContext()).getFragmentManager(), null);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Calendar.getInstance starts from the current moment and set changes only year, month and
        // day, so the Date keeps the current time of day. The month is zero based in both
        // DatePicker and Calendar (0 is January), so it passes through unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        setValue(calendar.getTime());
        // The listener is told after setValue, so a listener that calls getEditedValue or
        // isValidValue already sees the new date.
        if (valueChangeListener != null) {
            valueChangeListener.onChange(this);
        }
    }

    /**
     * A null date shows the placeholder cap instead of the text.
     */
    private void setValue(Date value) {
        this.value = value;
        if (value != null) {
            textDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(value));
            textDate.setVisibility(VISIBLE);
            viewDateCap.setVisibility(GONE);
        } else {
            viewDateCap.setVisibility(VISIBLE);
            textDate.setVisibility(GONE);
        }
    }

    @Override
    public String getEditedValue() {
        if (value == null) {
            return null;
        }
        // TextUtils.isEmpty treats a null and an empty pattern alike, and both fall back to
        // DateHelper.SERVER_DATE_FORMAT. Locale.US makes digits and any month names come out the
        // same whatever the device locale is. A new SimpleDateFormat per call avoids sharing that
        // non-thread-safe class.
        String pattern = !TextUtils.isEmpty(getParameter().getPattern()) ? getParameter().getPattern() : DateHelper.SERVER_DATE_FORMAT;
        return new SimpleDateFormat(pattern, Locale.US).format(value);
    }

    @Override
    public List<Output> getUserRepresentationValue() {
        // A null list gives empty text in view mode. Unlike getEditedValue, the text here follows
        // the device locale.
        if (value == null) {
            return null;
        }
        return Collections.singletonList(new StringOutput(
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(value),
                getParameter().getName()));
    }

    @Override
    public boolean isValidValue() {
        return value != null;
    }
}
