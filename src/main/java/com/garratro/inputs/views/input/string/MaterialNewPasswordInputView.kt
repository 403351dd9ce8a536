/*
 * Collects a new password through two text fields and reports it valid only when both hold the
 * same text. Construction inflates the layout via bindView, then hooks each field so any edit
 * calls the presenter's onValueChange. Reading the value and preparing the validator use editValue
 * only. isValid compares editValue with editValueRepeat and sets an error when they differ.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatEditText
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.MaterialWithErrorWithTitleEditView
import com.garratro.outputs.dto.item.Output
import ru.garvefen.mobilebanksdk.R

open class MaterialNewPasswordInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator,*>,
    @param: StyleRes private val themeResId: Int
) :
    MaterialWithErrorWithTitleEditView<StringInputContract.View, String, String>(
        context,
        presenter
    ), StringInputContract.View {
    /**
     * Main entry field; it is assigned in bindView and must not be read before that runs.
     */
    lateinit var editValue: AppCompatEditText
    lateinit var editValueRepeat: AppCompatEditText


    /**
     * bindView has to run first: both fields are lateinit, and adding a listener before they are
     * assigned would throw.
     */
    init {
        bindView()
        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })
        editValueRepeat.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })
    }

    /**
     * This method is open and called from the constructor, so an override runs before any subclass
     * property initializers.
     */
    open fun bindView() {
        LayoutInflater.from(ContextThemeWrapper(context, themeResId))
            .inflate(R.layout.view_input_material_new_password, this)
        editValue = findViewById<AppCompatEditText>(R.id.edit_value)
        // The repeat field is the base view's edit text
        editValueRepeat = getEditText()!!

    }

    override fun getValue(): String? {
        return editValue.getText().toString()
    }

    /**
     * No output entries are produced for this input.
     */
    override fun getHumanValues(): List<Output> {
        return emptyList<Output>()
    }

    override fun setValue(value: String?) {
        editValue.setText(value)
        // Writing the same text to both fields makes isValid return true right after a
        // programmatic set.
        editValueRepeat.setText(value)
    }

    override fun prepare(validator: EditTextValidator) {
        // Only the first field is prepared; the repeat field gets no validator setup here.
        validator.prepare(this.editValue)
    }

    override fun isValid(): Boolean {
        // Plain string equality: "abc1" against "abc2" gives false and sets the error, while two
        // empty fields count as a match.
        val valid = editValue.getText().toString() == editValueRepeat.getText().toString()
        if (!valid) {
            this.setValidationError(getResources().getString(R.string.error_req_pass))
        }
        return valid
    }

    private var title: String? = null

    override fun getTitle(): String? = title

    override fun setTitle(title: String?) {
        this.title = title
    }
}
