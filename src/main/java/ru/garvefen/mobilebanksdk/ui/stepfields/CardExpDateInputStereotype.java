/*
 * Input field for a card's expiry month and year, picked through a month-year dialog rather than
 * typed. A placeholder shows while no date is set, and tapping it or the value text opens the
 * picker. The picker's result becomes a Date on the first day of the chosen month. The default
 * value is parsed with the same helper DateInputStereotype uses. getValue formats the stored Date
 * with the field's pattern or, without one, as MM/yy, while the screen always shows MM/yy whatever
 * the pattern.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.DateStepField;
import ru.garvefen.mobilebanksdk.fragments.dialogs.MonthYearDatePickerDialogFragment;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class CardExpDateInputStereotype extends BasicInputStereotype implements MonthYearDatePickerDialogFragment.OnDateSetListener {

    /**
     * Used for the display and as the submitted format when the field has no pattern, always with
     * a fixed locale so the output does not vary with the device setting.
     */
    private final String CARD_EXP_DATE_FORMAT = "MM/yy";

    private FragmentManager fragmentManager;
    private DateStepField stepField;
    private Date value;

    private CustomTextView viewFieldValueCap;
    private CustomTextView textFieldValue;

    public CardExpDateInputStereotype(Context context, FragmentManager fragmentManager, DateStepField stepField) {
        super(context, stepField);
        this.fragmentManager = fragmentManager;
        this.stepField = stepField;

        setContentView(R.layout.view_field_input_date);
        viewFieldValueCap = (CustomTextView) view.findViewById(R.id.view_field_value_cap);
        textFieldValue = (CustomTextView) view.findViewById(R.id.text_field_value);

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

        // A default that parses with neither the field pattern nor the fallback format leaves the
        // value null, so the placeholder shows.
        setValue(DateInputStereotype.parseDate(stepField.defaultValue, stepField.pattern));
    }

    @Override
    public Object getValue() {
        if (value == null) {
            return null;
        }
        // A pattern is formatted in the device locale, so month names in it can differ by device,
        // while the MM/yy fallback uses Locale.US.
        if (!TextUtils.isEmpty(stepField.pattern)) {
            return new SimpleDateFormat(stepField.pattern, Locale.getDefault()).format(value);
        } else {
            return new SimpleDateFormat(CARD_EXP_DATE_FORMAT, Locale.US).format(value);
        }
    }

    @Override
    public boolean isValidValue() {
        // Optional fields are always valid; required ones need a selected date.
        return !stepField.required || !isEmptyValue();
    }

    @Override
    public boolean isEmptyValue() {
        return value == null;
    }

    private void setValue(Date value) {
        this.value = value;
        if (value != null) {
            textFieldValue.setVisibility(View.VISIBLE);
            viewFieldValueCap.setVisibility(View.GONE);
            textFieldValue.setText(new SimpleDateFormat(CARD_EXP_DATE_FORMAT, Locale.US).format(this.value));
        } else {
            viewFieldValueCap.setVisibility(View.VISIBLE);
            textFieldValue.setVisibility(View.GONE);
        }
    }

    private void openDatePickerDialog() {
        // Without a FragmentManager, taps do nothing and the field keeps only its default.
        if (fragmentManager == null) return;
        MonthYearDatePickerDialogFragment monthYearDatePickerDialogFragment = MonthYearDatePickerDialogFragment.newInstance();
        monthYearDatePickerDialogFragment.setListener(this);
        if (value != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(value);
            // Calendar months are 0-based while the picker takes 1-based months, hence the +1;
            // onDateSet subtracts it again.
            monthYearDatePickerDialogFragment.setValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }
        monthYearDatePickerDialogFragment.show(fragmentManager, null);
    }

    @Override
    public void onDateSet(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps a current day such as 31 from rolling a shorter chosen month into the next
        // one when getTime resolves the fields; hour and minute stay those of the moment of
        // selection.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        setValue(calendar.getTime());
    }
}
