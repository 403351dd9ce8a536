/*
 * Provides a date-range filter made of two buttons. Each button opens a date picker bounded by the
 * current time. The chosen day is set to its first or last millisecond, clamped by setDateFilter,
 * shown on the buttons and reported through RefreshCallback. getStartDate and getEndDate give the
 * range in the server pattern, or null when unset. setActivityRef must be called first, because
 * the pickers are shown through that activity's fragment manager and the buttons do nothing
 * without it.
 */
package ru.garvefen.mobilebanksdk.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerDialogFragment;

public class MaterialPeriodFilterView extends LinearLayout {
    /**
     * The server pattern is a four-digit year, then two-digit month and day, with no separators.
     */
    public static final String DATE_FORMAT_FOR_SERVER = "yyyyMMdd";

    private Button buttonDateStart;
    private Button buttonDateEnd;
    /**
     * A weak reference, so the view does not keep the activity alive. A cleared reference makes
     * the buttons do nothing.
     */
    private WeakReference<Activity> activityRef;
    private Date dateStart;
    private Date dateEnd;


    private RefreshCallback refreshCallback;

    public MaterialPeriodFilterView(Context context) {
        super(context);
        init();
    }

    public MaterialPeriodFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialPeriodFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MaterialPeriodFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Horizontal orientation uses the default layout, any other the vertical one.
     */
    private void init() {
        int res = R.layout.view_material_period_filter;
        if (getOrientation() != 0) {
            res = R.layout.view_material_period_filter_vertical;
        }
        // Inflating with this view as root adds the layout's children here, which lets bindView
        // find both buttons.
        inflate(getContext(), res, this);
        bindView();
    }

    private void bindView() {
        buttonDateStart = (Button) findViewById(R.id.button_date_start);
        buttonDateEnd = (Button) findViewById(R.id.button_date_end);

        buttonDateStart.setOnClickListener(view -> showDataPickerForStart());
        buttonDateEnd.setOnClickListener(view -> showDataPickerForEnd());
    }

    public void setActivityRef(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public String getStartDate() {
        // Returns null when no start date has been chosen.
        SimpleDateFormat dateFormatForServer = new SimpleDateFormat(DATE_FORMAT_FOR_SERVER, Locale.getDefault());
        String startDate = null;
        if (dateStart != null) {
            startDate = dateFormatForServer.format(dateStart);
        }
        return startDate;
    }

    public String getEndDate() {
        SimpleDateFormat dateFormatForServer = new SimpleDateFormat(DATE_FORMAT_FOR_SERVER, Locale.getDefault());
        String endDate = null;
        if (dateEnd != null) {
            endDate = dateFormatForServer.format(dateEnd);
        }
        return endDate;
    }

    /**
     * Clamps the range before storing it. Each date is capped at the current moment, then a start
     * later than the end is moved to the end. Example: a start ten days ahead with an end of
     * yesterday moves the start to now, and since the end is earlier, the start then becomes
     * yesterday. Null dates skip these checks and show the "choose" text.
     */
    public void setDateFilter(Date dateStart, Date dateEnd) {
        Date date = new Date(System.currentTimeMillis());
        if (dateEnd != null && dateEnd.after(date)) {
            dateEnd = date;
        }
        if (dateStart != null && dateStart.after(date)) {
            dateStart = date;
        }

        if (dateEnd != null && dateStart != null && dateEnd.before(dateStart)) {
            dateStart = dateEnd;
        }

        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        String chooseFrom = getResources().getString(R.string.choose);
        // Display uses the locale's short date format, which is separate from the server pattern.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        String sDateStart;
        String sDateEnd;

        if (dateStart != null) {
            sDateStart = dateFormat.format(dateStart);
        } else {
            sDateStart = chooseFrom;
        }


        if (dateEnd != null) {
            sDateEnd = dateFormat.format(dateEnd);
        } else {
            sDateEnd = chooseFrom;
        }

        setDateFilterText(sDateStart, sDateEnd);
    }

    /**
     * Only the button texts change; the stored dates, and so the getters, are unaffected.
     */
    public void setDateFilterText(String dateStart, String dateEnd) {
        buttonDateStart.setText(dateStart);
        buttonDateEnd.setText(dateEnd);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private void showDataPickerForStart() {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        long maxDate = System.currentTimeMillis(); // today
        DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.create(null, maxDate);
        datePickerDialogFragment.setListener((view, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            // A start is set to midnight so the whole first day is included.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The current end is passed through, so picking a start after the end collapses the
            // start onto the end.
            setDateFilter(calendar.getTime(), dateEnd);
            if (refreshCallback != null) {
                // Reports the stored, clamped fields, which can differ from the picked day.
                refreshCallback.onRefresh(dateStart, dateEnd);
            }
        });
        // The picker opens on the current start, which may be null.
        datePickerDialogFragment.setDate(dateStart);
        datePickerDialogFragment.show(activity.getFragmentManager(), null);
    }

    private void showDataPickerForEnd() {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        long maxDate = System.currentTimeMillis(); // today
        DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.create(null, maxDate);
        datePickerDialogFragment.setListener((view, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            // An end is set to 23:59:59.999 so the whole last day is included. For today this lies
            // in the future, so setDateFilter caps it at the current moment.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            // Example: the start is day D at midnight and day D-2 is picked as the end. The end is
            // earlier than the start, so the start becomes D-2 at 23:59:59.999, equal to the end.
            setDateFilter(dateStart, calendar.getTime());
            if (refreshCallback != null) {
                refreshCallback.onRefresh(dateStart, dateEnd);
            }
        });
        datePickerDialogFragment.setDate(dateEnd);
        datePickerDialogFragment.show(activity.getFragmentManager(), null);
    }

    /**
     * Called after each pick with the stored, clamped range.
     */
    public interface RefreshCallback {
        void onRefresh(Date dateStart, Date dateEnd);
    }
}
