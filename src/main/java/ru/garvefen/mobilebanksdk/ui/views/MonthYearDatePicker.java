/*
 * A view that inflates a month picker and a year picker and reads them back as a month/year text.
 * init fills both pickers with the current month and a year range starting at the current year.
 * setYearsRange and setValue can then change them, and getValue, getMonth and getYear read the
 * chosen values.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import ru.garvefen.mobilebanksdk.R;

public class MonthYearDatePicker extends FrameLayout {

    // fields
    private NumberPicker pikerMonth;
    private NumberPicker pikerYear;
    /**
     * Upper year offset: with 2030 as the current year, the year picker spans 2030 to 2050, which
     * is 21 values.
     */
    private final int YEAR_COUNT = 20;

    // constructors
    public MonthYearDatePicker(Context context) {
        super(context);
        init();
    }

    public MonthYearDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthYearDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MonthYearDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // init
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_card_expiration_date_picker, this, true);

        // In the layout editor preview init stops after inflation, so the pickers are never looked
        // up or filled.
        if (isInEditMode()) {
            return;
        }

        pikerMonth = (NumberPicker) findViewById(R.id.picker_month);
        pikerYear = (NumberPicker) findViewById(R.id.picker_year);

        Calendar calendar = Calendar.getInstance();

        pikerMonth.setMinValue(1);
        pikerMonth.setMaxValue(12);
        pikerMonth.setValue(calendar.get(Calendar.MONTH) + 1);

        int currentYear = calendar.get(Calendar.YEAR);
        // The range is set before setValue because setValue skips a year outside the picker's
        // current bounds.
        setYearsRange(currentYear, currentYear + YEAR_COUNT);
        setValue(currentYear, calendar.get(Calendar.MONTH) + 1);
    }

    // fields setters/getters
    public void setYearsRange(int minYear, int maxYear) {
        pikerYear.setMinValue(minYear);
        pikerYear.setMaxValue(maxYear);
    }

    /**
     * Year and month are checked separately, so an out-of-range part is ignored and its old value
     * stays while the other part still updates.
     */
    public void setValue(int year, int month) {
        if (pikerYear.getMinValue() <= year && pikerYear.getMaxValue() >= year) {
            pikerYear.setValue(year);
        }

        if (pikerMonth.getMinValue() <= month && pikerMonth.getMaxValue() >= month) {
            pikerMonth.setValue(month);
        }
    }

    public String getValue() {
        StringBuilder builder = new StringBuilder();
        // Month 3 with year 2030 gives "03/2030".
        if (pikerMonth.getValue() < 10) {
            builder.append(0);
        }
        builder.append(pikerMonth.getValue());
        builder.append("/");

        if (pikerYear.getValue() < 10) {
            builder.append(0);
        }
        builder.append(pikerYear.getValue());

        return builder.toString();
    }

    public int getMonth() {
        return pikerMonth.getValue();
    }

    public int getYear() {
        return pikerYear.getValue();
    }
}
