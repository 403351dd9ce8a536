/*
 * A card expiry text field that takes dates typed as MM/yy. The constructor first calls the
 * overridable bindView to inflate the layout and assign editValue. It then caps the text at five
 * characters, allows only digits and the slash, and attaches a formatting watcher plus a watcher
 * that tells the presenter about every edit. Losing focus asks the presenter to show an error if
 * the value is invalid. getValue parses the text through DateHelper, setValue writes a Date back
 * as MM/yy, and isValid checks only the length.
 */
package com.garratro.inputs.views.input.date

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.widget.EditText
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.validators.watchers.CardExpirationDateTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import com.garratro.outputs.helpers.DateHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import ru.garvefen.mobilebanksdk.R

open class CardExpirationDateInputView : WithErrorWithTitleInputView<InputContract.View<Date>, Date, String> {
    /**
     * Log tag used by setValue.
     */
    private val TAG = "ExpDateInput"
    lateinit var editValue: EditText
    /**
     * The fixed Locale.US keeps the text independent of the device locale; for example, a Date in
     * March 2027 formats as 03/27.
     */
    private val dateInputFormat: SimpleDateFormat = SimpleDateFormat("MM/yy", Locale.US)
    /**
     * Length of a full "MM/yy" value, shared by the length filter and isValid.
     */
    private val expirationDateLength = 5
	/**
	 * Written by setReadOnly and only read back by isReadOnly.
	 */
	private var readOnly = false

	

    constructor(
        context: Context,
        presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>
    ) : super(context, presenter) {
        // This must run before the lines below, because editValue is lateinit and reading it
        // unassigned throws.
        bindView()

        editValue.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(expirationDateLength))
        editValue.inputType = InputType.TYPE_CLASS_NUMBER
        // This is set after inputType because setting inputType installs its own key listener,
        // which would otherwise replace this one and reject the slash.
        editValue.keyListener = DigitsKeyListener.getInstance("0123456789/")
        editValue.addTextChangedListener(CardExpirationDateTextWatcher())
        // This fires after every change, including edits made by the formatting watcher and text
        // set by setValue.
        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })

        // Errors appear only when the field loses focus, not while the user is typing.
        editValue.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                presenter.setErrorIfNotValid()
            }
        }
        editValue.setHint(R.string.promt_expCardDate)
    }

    open fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_string, this)
        editValue = findViewById(R.id.edit_value)
    }

    /**
     * This always returns exactly one item holding the raw text, even when that text is empty or
     * incomplete.
     */
    override fun getHumanValues(): List<Output> {
        val result = StringOutput()
        result.value = editValue.text.toString()
        result.id = presenter.getId()
        result.label = title
        return Collections.singletonList(result)
    }

    override fun getValue(): Date? {
        val s = editValue.text.toString()
        // Empty text means no value, so the parser never sees an empty string.
        return if (s.isEmpty()) {
            null
        } else DateHelper.parseCardExpiryDate(s)

    }

    override fun setValue(value: Date?) {
        // A null value leaves the current text as it is instead of clearing it.
        if (value == null) {
            return
        }

        try {
            editValue.setText(dateInputFormat.format(value))
        } catch (e: ParseException) {
            val pattern = dateInputFormat.toPattern()
            Log.e(TAG, "Cannot parse date $value to format $pattern")
        }

    }

    override fun isValid(): Boolean {
        val s = editValue.text.toString()
        // An empty field passes; only a value that is partly typed fails.
        if (s.isEmpty()) {
            return true
        }
        // For example, "03/2" has four characters and fails with the length message filled with 5,
        // while "13/27" has five characters and passes because its content is not checked here.
        if (s.length != expirationDateLength) {
            setValidationError(String.format(context.getString(R.string.error_field_length), expirationDateLength))
            return false
        }
        return true
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    /**
     * This only locks the field; passing false updates the flag but does not restore focusability
     * or the key listener.
     */
    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        if (readOnly) {
            editValue.isFocusable = false
            editValue.isClickable = false
            editValue.keyListener = null
        }
    }
}
