/*
 * Edits a card expiry date as one text field of at most five digit-or-slash characters and turns
 * that text into a Date with DateHelper. The constructor inflates the themed layout, then
 * configures the field and connects it to the presenter: each edit calls onValueChange, and losing
 * focus calls setErrorIfNotValid. Validation here only checks that non-empty text is exactly five
 * characters long.
 */
package com.garratro.inputs.views.input.date

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.validators.watchers.CardExpirationDateTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.MaterialWithErrorWithTitleEditView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import com.garratro.outputs.helpers.DateHelper
import ru.garvefen.mobilebanksdk.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class MaterialCardExpirationDateEditView : MaterialWithErrorWithTitleEditView<InputContract.View<Date>, Date, String> {

    private val TAG = "ExpDateInput"
    lateinit var editValue: AppCompatEditText

    /**
     * Two-digit month, a slash and a two-digit year make five characters, which matches
     * expirationDateLength and the length filter.
     */
    private val dateInputFormat = SimpleDateFormat("MM/yy", Locale.US)
    private val expirationDateLength = 5

    private val themeResId: Int

    constructor(context: Context, presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>, themeResId: Int) : super(context, presenter) {
        // This must be assigned before bindView runs, because bindView reads it to theme the
        // inflated layout.
        this.themeResId = themeResId
        bindView()

        // The LengthFilter drops characters beyond five, so the text never grows past the "MM/yy"
        // shape.
        editValue.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(expirationDateLength))
        editValue.inputType = InputType.TYPE_CLASS_NUMBER
        editValue.keyListener = DigitsKeyListener.getInstance("0123456789/")
        editValue.addTextChangedListener(CardExpirationDateTextWatcher())
        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })
        editValue.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                presenter.setErrorIfNotValid()
            }
        }
    }

    /**
     * The constructor calls this open method, so an override runs before the subclass's own fields
     * are initialised. The !! throws if the inflated layout has no edit text.
     */
    open fun bindView() {
        LayoutInflater.from(ContextThemeWrapper(context, themeResId)).inflate(R.layout.view_input_material_string, this)

        editValue = getEditText()!!
    }

    /**
     * Empty text means no value. Any other text, complete or not, is passed to
     * DateHelper.parseCardExpiryDate.
     */
    override fun getValue(): Date? {
            val valueText = editValue.text.toString()
            return if (valueText.isEmpty())
                null
            else
                DateHelper.parseCardExpiryDate(valueText)
        }
    /**
     * A null value leaves the current text as it is rather than clearing it.
     */
    override fun setValue(value: Date?) {
            if (value != null) {
                try {
                    editValue.setText(dateInputFormat.format(value))
                } catch (e: ParseException) {
                    Log.e(TAG, "Cannot parse date " + value + " to format " + dateInputFormat.toPattern())
                }

            }
        }

    /**
     * Returns the raw field text as a single item, even when the field is empty.
     */
    override fun getHumanValues(): List<Output> {
            val output = StringOutput()
            output.value = editValue.text.toString()
            output.id = presenter.getId()
            output.label = title
            return listOf<Output>(output)
        }

    /**
     * Empty text counts as valid. For example, "12/2" has length 4, so the error message is filled
     * with the required length 5 and false is returned.
     */
    override fun isValid(): Boolean {
        val value = editValue.text.toString()
        if (value.isEmpty()) {
            return true
        }
        if (value.length != expirationDateLength) {
            setValidationError(String.format(context.getString(R.string.error_field_length), expirationDateLength))
            return false
        }
        return true
    }
}
