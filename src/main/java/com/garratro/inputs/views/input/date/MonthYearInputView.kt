/*
 * Lets the user choose a month and year in a picker dialog and shows the choice as MM/yyyy text.
 * Tapping either the placeholder view or the value text opens the dialog. The picked month becomes
 * a Date on its first day and is stored as the view's value, then the presenter is notified. The
 * setter switches which of the two views is visible and asks the presenter to flag errors. The
 * companion helpers read the year and month back from a Date to preselect the dialog.
 */
package com.garratro.inputs.views.input.date

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.fragments.dialogs.MonthYearDatePickerDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MonthYearInputView : WithErrorWithTitleInputView<InputContract.View<Date>, Date, String> {

    private lateinit var viewValueCap: TextView
    private lateinit var textValue: TextView
    private var date: Date? = null
    private val dateFormatUser = SimpleDateFormat("MM/yyyy", Locale.getDefault())

    /**
     * This runs after the superclass constructor and before the secondary constructor body. The
     * views must be bound before click listeners are attached to them.
     */
    init {
        bindView()

        viewValueCap.setOnClickListener { openDatePickerDialog() }
        textValue.setOnClickListener { openDatePickerDialog() }
    }

    private fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_date, this)

        viewValueCap = findViewById(R.id.view_value_cap)
        textValue = findViewById(R.id.text_value)
    }

    override fun getValue(): Date? = date
    /**
     * Null shows the placeholder and hides the text, and a date does the opposite. The presenter's
     * error check runs in both cases.
     */
    override fun setValue(value: Date?) {
            date = value
            if (date != null) {
                textValue.visibility = View.VISIBLE
                viewValueCap.visibility = View.GONE
                textValue.text = dateFormatUser.format(date!!)
            } else {
                viewValueCap.visibility = View.VISIBLE
                textValue.visibility = View.GONE
            }
            presenter.setErrorIfNotValid()
        }

    /**
     * When no date is set, the result is an empty list, not an item with blank text.
     */
    override fun getHumanValues(): List<Output> {
            if (date == null) {
                return emptyList()
            }
            val output = StringOutput()
            output.value = dateFormatUser.format(date!!)
            output.id = presenter.getId()
            output.label = title
            return listOf<Output>(output)
        }

    constructor(context: Context, presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>) : super(context, presenter)

    private fun openDatePickerDialog() {
        // The dialog is shown through an Activity's fragmentManager, so with any other context a
        // tap does nothing.
        if (context !is Activity) {
            return
        }
        // Picker range: fifty years either side of the current one
        val year = getYear(Date())
        val dialog = MonthYearDatePickerDialogFragment.newInstance(year - 50, year + 50)
        if (date != null) {
            dialog.setValue(getMonth(date), getYear(date))
        }
        dialog.setListener { year, month -> setValue(year, month) }
        dialog.show((context as Activity).fragmentManager, null)
    }

    /**
     * The month is treated as 1-based: month 1 becomes Calendar month 0, on day 1. The hour,
     * minute and second keep the current time from Calendar.getInstance().
     */
    private fun setValue(year: Int, month: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, 1)
        this.value = calendar.time
        presenter.onValueChange()
    }

    private var isReadOnly: Boolean = false

    override fun isReadOnly(): Boolean = isReadOnly

    /**
     * Listeners are cleared only when readOnly is true, after which neither view opens the picker.
     * Passing false just stores the flag.
     */
    override fun setReadOnly(readOnly: Boolean) {
            this.isReadOnly = readOnly
            if (readOnly) {
                viewValueCap.isFocusable = false
                viewValueCap.isClickable = false
                viewValueCap.setOnClickListener(null)
                textValue.isFocusable = false
                textValue.isClickable = false
                textValue.setOnClickListener(null)
            }
        }

    companion object {

        @JvmStatic
        fun getYear(date: Date?): Int {
            if (date == null) {
                return -1;
            }
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar.get(Calendar.YEAR)
        }

        @JvmStatic
        fun getMonth(date: Date?): Int {
            if (date == null) {
                return -1;
            }
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar.get(Calendar.MONTH)
        }
    }
}
