/*
 * Displays a single-line string field inflated from a layout, with the title and error handled by
 * the base view. Every edit is reported to the presenter through onValueChange. Losing focus asks
 * the presenter to show an error if the value is invalid. The presenter pushes values and
 * validators in through setValue and prepare, and reads back the text, whether it is empty, and a
 * labelled human-readable output.
 */
package com.garratro.inputs.views.input.string

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import ru.garvefen.mobilebanksdk.R
import java.util.Collections
import java.util.Locale

@SuppressLint("ViewConstructor")
open class StringInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>
) : WithErrorWithTitleInputView<StringInputContract.View, String, String>(context, presenter), StringInputContract.View {

    lateinit var editValue: EditText

    /**
     * Mirrors the enabled state so isReadOnly can answer without reading the widget.
     */
    private var readOnly = false

    init {
        // bindView must run before the listeners are added, since it assigns editValue; subclasses
        // that override it must assign editValue too.
        this.bindView()
        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                this@StringInputView.onAfterTextChanged(editable)
            }
        })
        // Validation errors show only when focus is lost, not while typing.
        editValue.onFocusChangeListener =
            View.OnFocusChangeListener { _: View, hasFocus: Boolean ->
                if (!hasFocus) {
                    presenter.setErrorIfNotValid()
                }
            }
    }

    open fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_string, this as ViewGroup?)
        editValue = findViewById(R.id.edit_value)
    }

    /**
     * Subclasses may override this to react to edits; the presenter is notified only if they call
     * super.
     */
    protected open fun onAfterTextChanged(editable: Editable) {
        presenter.onValueChange()
    }

    override fun getValue(): String {
        return editValue.text.toString()
    }

    /**
     * Builds one output with the current text, the presenter's id and the view title as its label;
     * empty text is still included here.
     */
    public override fun getHumanValues(): List<Output> {
        val output = StringOutput()
        output.value = getValue()
        output.id = presenter.getId()
        output.label = title
        return Collections.singletonList(output)
    }

    override fun setValue(value: String?) {
        editValue.setText(value)
    }

    override fun prepare(validator: EditTextValidator) {
        validator.prepare(editValue)
    }

    fun setHint(hint: String?): StringInputView {
        editValue.hint = hint
        return this
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        // The field is disabled while read-only and enabled again when the flag is cleared.
        editValue.isEnabled = !readOnly
    }

    /**
     * Empty means no characters at all; whitespace counts as content.
     */
    override fun isEmpty(): Boolean {
        return getValue().isEmpty()
    }

    /**
     * Only the first character of the locale's display name is checked. That name is written in
     * the locale's own language, so the result depends on the locale alone. An empty name throws.
     */
    fun isRTL(locale: Locale): Boolean {
        val directionality =
            Character.getDirectionality(locale.getDisplayName(locale)[0])
        // Both right-to-left classes count, so Hebrew and Arabic script letters give true.
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT.toByte() ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.toByte()
    }
}
