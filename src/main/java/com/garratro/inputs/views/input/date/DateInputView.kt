/*
 * A date input, with an optional time step, that is chosen through picker dialogs instead of
 * typed. The stored date field is the value; the view shows either the placeholder viewValueCap or
 * textValue with the date formatted for the device locale. Tapping either view opens the date
 * picker. If the pattern contains a time, picking a day stores it in selectedDateCalendar and
 * opens the time picker, and onTimeSet then completes the value. Every setValue asks the presenter
 * to revalidate. Both dialogs need an Activity's FragmentManager found from the context; without
 * one, taps do nothing.
 */
package com.garratro.inputs.views.input.date

import android.app.Activity
import android.app.DatePickerDialog
import android.app.FragmentManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.annotation.LayoutRes
import com.garratro.inputs.dialog.DatePickerDialogFragment
import com.garratro.inputs.dialog.TimePickerDialogFragment
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import com.garratro.outputs.helpers.DateHelper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import ru.garvefen.mobilebanksdk.R

class DateInputView constructor (
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>,
    pattern: String?,
    @LayoutRes
    private val layoutId: Int = R.layout.view_input_date,
    val onlyFuture: Boolean = false
) : WithErrorWithTitleInputView<InputContract.View<Date>, Date, String>(context, presenter), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener {
    /**
     * Decided once from the pattern; it selects both the display format and whether a time step
     * follows the date.
     */
    private val isContainTime: Boolean
    private var readOnly = false
    lateinit var viewValueCap : TextView
    lateinit var textValue : TextView
    /**
     * The current value; both text views only mirror it.
     */
    private var date: Date? = null
    /**
     * Display format in the device locale, used on screen and in getHumanValues.
     */
    private val dateFormatUser: DateFormat
    /**
     * Holds the picked day between onDateSet and onTimeSet.
     */
    private var selectedDateCalendar: Calendar? = null
    /**
     * Tracks the shown time picker so that a second one is not opened on top of it.
     */
    private var timePickerDialogFragment: TimePickerDialogFragment? = null

 

    init {

        // This runs before the listeners below, which need the bound views.
        bindView()

        viewValueCap.setOnClickListener{
            openDatePickerDialog()
        }

        textValue.setOnClickListener{
            openDatePickerDialog()
        }

        isContainTime = DateHelper.isContainTime(pattern)
        // Uses a MEDIUM date with a SHORT time when a time is needed, and a MEDIUM date alone
        // otherwise.
        dateFormatUser = if (isContainTime)
            SimpleDateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT,
                Locale.getDefault()
            )
        else
            SimpleDateFormat.getDateInstance(
                DateFormat.MEDIUM,
                Locale.getDefault()
            )
    }

    private  fun bindView(){
        LayoutInflater.from(context).inflate(layoutId, this)
        viewValueCap = findViewById(R.id.view_value_cap)
        textValue = findViewById(R.id.text_value)
    }

    override fun getHumanValues(): List<Output> {
        // With no value, this returns no output item at all.
        if (date == null) {
            return emptyList()
        }
        val result = StringOutput()
        result.value = dateFormatUser.format(date)
        result.id = presenter.getId()
        result.label = title
        return Collections.singletonList(result)
    }

    override fun getValue(): Date? = date

    /**
     * This is reached both from outside and from the picker callbacks, and it revalidates on every
     * call, including a null value.
     */
    override fun setValue(value: Date?) {
        date = value
        if (value != null) {
            textValue.visibility = View.VISIBLE
            viewValueCap.visibility = View.GONE
            textValue.text = dateFormatUser.format(date)
        } else {
            viewValueCap.visibility = View.VISIBLE
            textValue.visibility = View.GONE
        }
        presenter.setErrorIfNotValid()
    }

    private fun openDatePickerDialog() {
        val fragmentManager = fragmentManager ?: return
        // Minimum date is now when only future dates are allowed, otherwise unrestricted
        val dialog = DatePickerDialogFragment.create(if (onlyFuture) Date().time else 0L, 0L)
        dialog.setListener(this)
        // The picker opens at the stored value, which may be null.
        dialog.setDate(date)
        dialog.show(fragmentManager, null)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // Calendar.getInstance starts at the current moment, so set(year, month, day) keeps the
        // current time of day; in date-only mode that time goes into the value.
        selectedDateCalendar = Calendar.getInstance()
        selectedDateCalendar!!.set(year, month, dayOfMonth)
        if (isContainTime) {
            openTimePickerDialog()
        } else {
            setValue(selectedDateCalendar!!.time)
            presenter.onValueChange()
        }
    }

    private fun openTimePickerDialog() {
        val fragmentManager = fragmentManager ?: return
        // This prevents a second time picker while one is still shown. A dismissed picker no
        // longer blocks a new one.
        if (timePickerDialogFragment?.isAdded == true) {
            return
        }
        timePickerDialogFragment = TimePickerDialogFragment()
        timePickerDialogFragment!!.setListener(this)
        // The picker is seeded from the stored value, not from the day just picked.
        timePickerDialogFragment!!.setDate(date)
        timePickerDialogFragment!!.show(fragmentManager, null)
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Cleared first so that a later pick can open a new picker.
        timePickerDialogFragment = null
        // A time that arrives with no day picked is ignored.
        val calendar = selectedDateCalendar ?: return
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        // Seconds and milliseconds are zeroed, so choosing 14:30 yields exactly 14:30:00.000 on
        // the picked day.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        setValue(calendar.time)
        presenter.onValueChange()
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    override fun setReadOnly(readOnly: Boolean) {
        // Like the card view, this only locks the views; false does not restore the click
        // listeners.
        this.readOnly = readOnly
        if (readOnly) {
            viewValueCap.isFocusable = false
            viewValueCap.isClickable = false
            viewValueCap.setOnClickListener(null)
            textValue.isFocusable = false
            textValue.isClickable = false
            textValue.setOnClickListener(null)
        }
    }

    // Looks for the activity in the wrapped base context first, then in the context itself
    private val fragmentManager: FragmentManager?
        get() {
            // An Activity is itself a ContextWrapper whose base is not an Activity, so the first
            // check yields null and the fallback returns the context itself.
            val activity =
                (if (context is ContextWrapper) (context as ContextWrapper).baseContext as? Activity
                else null)
                    ?: context as? Activity
            return activity?.fragmentManager
        }
}
