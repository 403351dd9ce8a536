/*
 * Collects a new password in two plain text fields and checks that the second repeats the first.
 * Every edit in either field calls presenter.onValueChange, and leaving a field asks the presenter
 * for an error check once both hold text. Both fields are prepared by the same validator, but
 * getValue returns only the first field's text.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.widget.EditText
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import ru.garvefen.mobilebanksdk.R

open class NewPasswordInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>
) :
    WithErrorWithTitleInputView<StringInputContract.View, String, String>(context, presenter),
    StringInputContract.View {

    lateinit var editValue: EditText
    lateinit var editValueRepeat: EditText

    private var readOnly: Boolean = false

    init {
        bindView()

        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                presenter.onValueChange()
            }
        })
        editValueRepeat.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                presenter.onValueChange()
            }
        })
        editValue.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) setErrorIfNotValid()
        }
        editValueRepeat.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) setErrorIfNotValid()
        }
    }

    /**
     * Returns without calling the presenter while either field is empty, so an untouched
     * confirmation field produces no error.
     */
    private fun setErrorIfNotValid() {
        if (!editValue.text.isNullOrEmpty() && !editValueRepeat.text.isNullOrEmpty()) presenter.setErrorIfNotValid()
    }

    /**
     * Must assign both fields, since init attaches listeners to them right after this call.
     */
    open fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_new_password, this)
        editValue = findViewById(R.id.edit_value)
        editValueRepeat = findViewById(R.id.edit_value_repeat)
    }

    override fun getValue(): String {
        return editValue.text.toString()
    }

    override fun getHumanValues(): List<Output> {
        return emptyList()
    }

    /**
     * Writes the same text into both fields, so a value set here always passes the equality check
     * in isValid.
     */
    override fun setValue(value: String?) {
        editValue.setText(value)
        editValueRepeat.setText(value)
    }

    override fun prepare(validator: EditTextValidator) {
        validator.prepare(editValue)
        validator.prepare(editValueRepeat)
    }

    /**
     * Only the text is compared, so two empty fields are equal and pass. "abc" against "abd" fails
     * and shows the mismatch error.
     */
    override fun isValid(): Boolean {
        val res = editValue.text.toString() == editValueRepeat.text.toString()
        if (!res) setValidationError(resources.getString(R.string.error_req_pass))
        return res
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    /**
     * Passing true makes both fields unfocusable and unclickable and drops their key listeners, so
     * no typing reaches them.
     */
    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        if (readOnly) {
            editValue.setFocusable(false);
            editValue.setClickable(false);
            editValue.keyListener = null
            editValueRepeat.setFocusable(false);
            editValueRepeat.setClickable(false);
            editValueRepeat.keyListener = null
        }
    }

}
