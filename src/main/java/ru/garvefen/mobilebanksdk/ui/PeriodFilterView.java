/*
 * Shows a segmented period selector and a pair of start and end date buttons, and keeps the chosen
 * date range. Tapping a date button opens a DatePickerDialogFragment bounded above by now and,
 * optionally, below by startDayLimit days back. The picked day becomes a start-of-day or
 * end-of-day Date and goes through setDateFilter, which clamps it, updates the button labels and
 * notifies changedCallback; refreshCallback is notified after that. The pickers need an Activity
 * set with setActivityRef first, or taps do nothing. Colors come from XML attributes when present
 * and are applied to the segmented group while the layout is bound.
 */
package ru.garvefen.mobilebanksdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerDialogFragment;
import ru.garvefen.mobilebanksdk.ui.segmentedcontrol.SegmentedGroup;

public class PeriodFilterView extends LinearLayout {
    /**
     * Defaults used by the single-argument constructor; the other constructors replace them in
     * initAttrs before init applies them.
     */
    private int backgroundColor = ContextCompat.getColor(getContext(), android.R.color.white);
    private int activeColor = ContextCompat.getColor(getContext(), R.color.main_color);

    private SegmentedGroup periodFilterGroup;
    private LinearLayout periodFilter;
    private Button buttonDateStart;
    private Button buttonDateEnd;

    /**
     * Held weakly so the view does not keep the Activity alive; null until setActivityRef is
     * called.
     */
    private WeakReference<Activity> activityRef;

    private Date dateStart;
    private Date dateEnd;

    private RefreshCallback refreshCallback;

    /**
     * Zero or less means the pickers get no lower bound.
     */
    private int startDayLimit = 0;

    /**
     * Pattern of a four-digit year, two-digit month and two-digit day with no separators; nothing
     * inside this class reads it.
     */
    public static final String DATE_FORMAT_FOR_SERVER = "yyyyMMdd";

    /**
     * Called from setDateFilter on every change, including ones made from code, while
     * refreshCallback fires only after a picker selection.
     */
    RefreshCallback changedCallback;

    public void setChangedCallback(RefreshCallback changedCallback) {
        this.changedCallback = changedCallback;
    }

    public enum Period {
        UNDEFINED, DAY, WEEK, MONTH, YEAR
    }

    public PeriodFilterView(Context context) {
        super(context);
        init();
    }

    public PeriodFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before init, because bindView reads activeColor and backgroundColor
        // when it tints the group.
        initAttrs(attrs);
        init();
    }

    public PeriodFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    public PeriodFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_period_filter, this);
        bindView();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PeriodFilterView,
                0, 0
        );
        try {
            // Attributes missing from the XML fall back to the same colors as the field defaults.
            activeColor = a.getColor(R.styleable.PeriodFilterView_active_color, ContextCompat.getColor(getContext(), R.color.main_color));
            backgroundColor = a.getColor(R.styleable.PeriodFilterView_background_color, ContextCompat.getColor(getContext(), android.R.color.white));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a color throws.
            a.recycle();
        }
    }

    private void bindView() {
        periodFilterGroup = (SegmentedGroup) findViewById(R.id.periodFilterGroup);
        periodFilter = (LinearLayout) findViewById(R.id.periodFilter);
        buttonDateStart = (Button) findViewById(R.id.button_date_start);
        buttonDateEnd = (Button) findViewById(R.id.button_date_end);

        buttonDateStart.setOnClickListener(view -> {
            showDataPickerForStart();
        });

        buttonDateEnd.setOnClickListener(view -> {
            showDataPickerForEnd();
        });

        // Checked segments get the active color on the background color, and unchecked ones get
        // the reverse.
        periodFilterGroup.setBackgroundColor(backgroundColor);
        periodFilterGroup.setTintColor(activeColor, backgroundColor);
        periodFilterGroup.setUnCheckedTintColor(backgroundColor, activeColor);
    }

    public void setActivityRef(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Date getStartDate() {
        return dateStart;
    }

    public Date getEndDate() {
        return dateEnd;
    }

    /**
     * Set date filter. dateStart can't be bigger than dateEnd.
     *
     * @param dateStart Date with filter start
     * @param dateEnd   Date with filter end
     */
    public void setDateFilter(Date dateStart, Date dateEnd) {
        // The rules apply in order: any date in the future becomes now, then a start after the end
        // is moved to the end. Example: start tomorrow and end yesterday first gives start now,
        // then start equal to yesterday's end. Null dates pass through untouched.
        Date dateNow = new Date();

        if (dateEnd != null && dateEnd.after(dateNow)) {
            dateEnd = dateNow;
        }

        if (dateStart != null && dateStart.after(dateNow)) {
            dateStart = dateNow;
        }

        if (dateEnd != null && dateStart != null && dateEnd.before(dateStart)) {
            dateStart = dateEnd;
        }

        this.dateStart = dateStart;
        this.dateEnd = dateEnd;

        // A null date shows the localized choose string; the others use the short date format of
        // the default locale.
        String choose = getResources().getString(R.string.choose);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        setDateFilterText(dateStart != null ? dateFormat.format(dateStart) : choose, dateEnd != null ? dateFormat.format(dateEnd) : choose);

        if (changedCallback != null) {
            changedCallback.onRefresh(dateStart, dateEnd);
        }
    }

    private void setDateFilterText(String startDate, String endDate) {
        buttonDateStart.setText(startDate);
        buttonDateEnd.setText(endDate);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        periodFilterGroup.setOnCheckedChangeListener(listener);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public interface RefreshCallback {
        void onRefresh(Date startDate, Date endDate);
    }

    public void check(int id) {
        periodFilterGroup.check(id);
    }

    public boolean toggle() {
        // Each view flips on its own between VISIBLE and INVISIBLE, which keeps its space, so the
        // return value reports only the group's new state.
        periodFilterGroup.setVisibility((periodFilterGroup.getVisibility() != VISIBLE) ? VISIBLE : INVISIBLE);
        periodFilter.setVisibility((periodFilter.getVisibility() != VISIBLE) ? VISIBLE : INVISIBLE);
        return periodFilterGroup.getVisibility() == VISIBLE;
    }

    private void showDataPickerForStart() {
        // Without setActivityRef, or after the Activity has been collected, the tap is ignored.
        if (activityRef == null) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        long maxDate = System.currentTimeMillis();
        // Null when no day limit is set.
        Long minDate = getMinDateByLimit(maxDate);
        DatePickerDialogFragment picker = DatePickerDialogFragment.create(minDate, maxDate);
        picker.setListener((view, year, monthOfYear, dayOfMonth) -> {
            // The start is the picked day's 00:00:00.000, so the whole first day is in the period.
            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Keeps the current end, and setDateFilter may move the new start back to that end if
            // the start lies after it.
            setDateFilter(cal.getTime(), dateEnd);
            if (refreshCallback != null) {
                refreshCallback.onRefresh(cal.getTime(), dateEnd);
            }
        });
        // Preselects the current start, which is null before any choice.
        picker.setDate(dateStart);
        picker.show(activity.getFragmentManager(), null);
    }

    private void showDataPickerForEnd() {
        if (activityRef == null) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        long maxDate = System.currentTimeMillis();
        Long minDate = getMinDateByLimit(maxDate);
        DatePickerDialogFragment picker = DatePickerDialogFragment.create(minDate, maxDate);
        picker.setListener((view, year, monthOfYear, dayOfMonth) -> {
            Calendar cal = Calendar.getInstance();
            // The end is 23:59:59.999 of the picked day so the whole last day is included; picking
            // today gives a time after now, which setDateFilter replaces with the current moment.
            cal.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
            cal.set(Calendar.MILLISECOND, 999);
            setDateFilter(dateStart, cal.getTime());
            if (refreshCallback != null) {
                refreshCallback.onRefresh(dateStart, cal.getTime());
            }
        });
        picker.setDate(dateEnd);
        picker.show(activity.getFragmentManager(), null);
    }

    private Long getMinDateByLimit(long maxDate) {
        int startLimit = getStartDayLimit();
        // Example: a limit of 30 gives the moment 30 calendar days before maxDate, at the same
        // time of day.
        if (startLimit > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(maxDate);
            calendar.add(Calendar.DAY_OF_MONTH, -startLimit);
            return calendar.getTimeInMillis();
        } else {
            return null;
        }
    }

    /**
     * Limit of start day
     *
     * @param startDayLimit
     *         0 if do not need any limit
     *         x>0 if want to check from x days ago
     */
    public void setStartDayLimit(int startDayLimit) {
        // Takes effect the next time a picker is opened.
        this.startDayLimit = startDayLimit;
    }

    public int getStartDayLimit() {
        return startDayLimit;
    }
}
