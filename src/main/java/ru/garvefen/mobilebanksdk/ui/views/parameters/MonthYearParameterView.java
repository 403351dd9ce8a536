/*
 * Shows a month-and-year parameter: in edit mode, tapping the text or its placeholder opens a
 * month/year picker, and the chosen date is shown as MM/yyyy. The Date kept in value drives
 * validity, the edited string in the parameter's pattern (MMyyyy if none), and the user-facing
 * output. The text watcher turns each displayed change into a change notification.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garratro.inputs.views.input.date.MonthYearInputView;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.garratro.outputs.helpers.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;
import ru.garvefen.mobilebanksdk.fragments.dialogs.MonthYearDatePickerDialogFragment;

public class MonthYearParameterView extends ParameterView {

    private final String TAG = "MonthYearParameter";
    private final String FORMAT_DATE_FOR_USER = "MM/yyyy";
    private final String FORMAT_DATE_TIME_DEFAULT = "MMyyyy";

    /**
     * Both views exist only after initEditMode inflates the layout, so setValue(Date) must not run
     * before that.
     */
    private TextView textDate;
    private TextView viewDateCap;

    private Date value;

    public MonthYearParameterView(Context context, ParameterRecord parameterRecord, boolean editMode, boolean withTags) {
        super(context, parameterRecord, null, null, editMode, withTags);
    }

    @Override
    protected void initEditMode() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_date, this);
        viewDateCap = findViewById(R.id.view_value_cap);
        textDate = findViewById(R.id.text_value);

        // The stored value is parsed with the parameter's pattern; a null result leaves the
        // placeholder visible.
        setValue(DateHelper.parseValueFromParameter(getParameter().getValue(), getParameter().getPattern()));
        viewDateCap.setOnClickListener(view -> openDatePickerDialog());
        textDate.setOnClickListener(view -> openDatePickerDialog());
        textDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on each setText from setValue, so a picked date notifies the listener.
                if (valueChangeListener != null) {
                    valueChangeListener.onChange(MonthYearParameterView.this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void openDatePickerDialog() {
        // The dialog needs an Activity's fragment manager; with any other context, taps do
        // nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        int currentYear = MonthYearInputView.getYear(new Date());
        // Years offered run from fifty before to fifty after the current year.
        MonthYearDatePickerDialogFragment newFragment = MonthYearDatePickerDialogFragment.newInstance(currentYear - 50, currentYear + 50);

        // An existing value preselects its month and year in the picker.
        if(value != null){
            newFragment.setValue(MonthYearInputView.getMonth(value), MonthYearInputView.getYear(value));
        }

        newFragment.setListener(this::setValue);
        newFragment.show(((Activity)getContext()).getFragmentManager(), null);
    }

    @Override
    protected void initNotEditMode() {
        // Edit mode's setValue call does not run here, so value is filled directly for the
        // getters.
        value = DateHelper.parseValueFromParameter(getParameter().getValue(), getParameter().getPattern());
        super.initNotEditMode();
    }

    @Override
    public String getEditedValue() {
        if (!isValidValue()) return null;
        // With the default pattern, a March date becomes "03" followed by the four-digit year.
        return new SimpleDateFormat(!TextUtils.isEmpty(getParameter().getPattern()) ? getParameter().getPattern() : FORMAT_DATE_TIME_DEFAULT, Locale.getDefault()).format(value);
    }

    @Override
    public List<Output> getUserRepresentationValue() {
        if (value == null) {
            return null;
        }
        return Collections.singletonList(new StringOutput(getParameter().getId(),  new SimpleDateFormat(FORMAT_DATE_FOR_USER, Locale.getDefault()).format(value)));
    }

    @Override
    public boolean isValidValue() {
        return value != null;
    }

    /**
     * A null date swaps the text for the placeholder; the text keeps its old content while hidden.
     */
    private void setValue(Date value) {
        this.value = value;
        if (value != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE_FOR_USER, Locale.getDefault());
            textDate.setVisibility(VISIBLE);
            viewDateCap.setVisibility(GONE);
            textDate.setText(dateFormat.format(this.value));
        } else {
            viewDateCap.setVisibility(VISIBLE);
            textDate.setVisibility(GONE);
        }
    }

    // month is 1-based
    private void setValue(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so month 3 becomes index 2; the day is fixed to the first,
        // and the time fields keep the current time of day.
        calendar.set(year, month - 1, 1);
        Date date = calendar.getTime();
        // The parameter's stored value is set to Date.toString() of the result.
        getParameter().setValue(date.toString());
        setValue(date);
    }
}
