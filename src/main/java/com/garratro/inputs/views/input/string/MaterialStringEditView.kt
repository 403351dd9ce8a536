/*
 * A single string input that inflates its layout, forwards every text change to the presenter and
 * asks the presenter to flag errors when the field loses focus. Values are read and written
 * through the base view's getEditText. Enabling and read-only handling act on the editText field
 * that bindView assigns. getHumanValues wraps the current text, the presenter's id and the title
 * into one output entry.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.annotation.StyleRes
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.MaterialWithErrorWithTitleEditView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import ru.garvefen.mobilebanksdk.R

open class MaterialStringEditView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator,*>,
    @StyleRes protected val themeResId: Int
) :
    MaterialWithErrorWithTitleEditView<StringInputContract.View, String, String>(
        context,
        presenter
    ), StringInputContract.View {
    /**
     * Only bindView assigns this field; an override of bindView must set it, or setEnabled and
     * setReadOnly will throw.
     */
    protected lateinit var editText: EditText


    /**
     * bindView runs before the listeners so that the layout exists when getEditText is queried.
     */
    init {
        bindView()
        getEditText()?.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })
        getEditText()?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                presenter.setErrorIfNotValid()
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled views are drawn at half opacity, and enabled ones are fully opaque.
        if (enabled) {
            this.setAlpha(1.0f)
        } else {
            this.setAlpha(0.5f)
        }
        editText.setEnabled(enabled)
    }

    open fun bindView() {
        LayoutInflater.from(ContextThemeWrapper(context, themeResId))
            .inflate(R.layout.view_input_material_string, this)
        editText = findViewById<EditText>(R.id.edit_text)
    }

    override fun getValue(): String? {
        return getEditText()?.getText().toString()
    }

    override fun getHumanValues(): List<Output> {
        val output = StringOutput()
        // A null value becomes an empty string, so the output always carries text.
        output.value = getValue() ?: ""
        output.id = presenter.getId()
        output.label = this.title
        return listOf<Output>(output)
    }

    override fun setValue(value: String?) {
        getEditText()?.setText(value)
    }

    override fun prepare(validator: EditTextValidator) {
        getEditText()?.let { validator.prepare(it) }
    }

    override fun setReadOnly(readOnly: Boolean) {
        // Only true changes anything; passing false leaves the field as it is.
        if (readOnly) {
            super.setReadOnly(readOnly)
            editText.setFocusable(false)
            editText.setClickable(false)
            // Removing the key listener stops typing even if the field regains focus.
            editText.setKeyListener(null)
        }
    }
}
