/*
 * Collects a new password in two dot-style PIN fields, the second one repeating the first, and
 * reports to the presenter. Each edit in either field calls presenter.onValueChange, and leaving a
 * field asks the presenter for an error check once both hold text. Completing the first field
 * reveals the repeat row. isValid compares the two entries, while getValue returns only the first.
 */
package com.garratro.inputs.views.input.string

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.PinEntryEditText
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import ru.garvefen.mobilebanksdk.R

open class NewPasswordDotInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    private val themeResId: Int
) : WithErrorWithTitleInputView<StringInputContract.View, String, String>(context, presenter),
    StringInputContract.View {

    lateinit var editValue: PinEntryEditText
    lateinit var editValueRepeat: PinEntryEditText
    lateinit var layoutRepeat: ViewGroup
    lateinit var passwordTitle: TextView
    lateinit var passwordConfirmTitle: TextView
    /**
     * Built once in initFocusAnimators and reused: start raises the title alpha from 0.6 to 1 over
     * 300 ms, and reverse lowers it back.
     */
    private var passwordLabelFocusAnimator: ObjectAnimator? = null
    private var passwordConfirmLabelFocusAnimator: ObjectAnimator? = null

    private var readOnly: Boolean = false
    private var highlightEnabled: Boolean = false

    /**
     * bindView must run first because the listeners and animators below read the lateinit views it
     * assigns. An override of bindView has to set all five.
     */
    init {
        bindView()
        initFocusAnimators()

        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                presenter.onValueChange()
            }
        })
        // The repeat row is shown whenever the PIN field reports completion. Focus only moves
        // there when the typed length equals maxLength, for example 4 of 4 digits.
        editValue.setOnPinEnteredListener {
            layoutRepeat.visibility = View.VISIBLE
            if (editValue.length() == editValue.maxLength) {
                layoutRepeat.requestFocus()
            }
        }
        editValueRepeat.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                presenter.onValueChange()
            }
        })
        // Leaving the field runs the error check. With highlighting on, gaining focus brightens
        // the title and losing it dims it again.
        editValue.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) setErrorIfNotValid()
            if (highlightEnabled) if (hasFocus) passwordLabelFocusAnimator?.start()
             else passwordLabelFocusAnimator?.reverse()
        }
        editValueRepeat.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) setErrorIfNotValid()
            if (highlightEnabled) if (hasFocus) passwordConfirmLabelFocusAnimator?.start()
            else passwordConfirmLabelFocusAnimator?.reverse()
        }
    }

    /**
     * Skips the presenter while either field is empty, so leaving a half-filled form shows no
     * mismatch error.
     */
    private fun setErrorIfNotValid() {
        if (!editValue.text.isNullOrEmpty() && !editValueRepeat.text.isNullOrEmpty()) presenter.setErrorIfNotValid()
    }

    fun setOnPasswordTouchListener(onTouchListener: View.OnTouchListener) {
        editValue.setOnTouchListener(onTouchListener)
    }

    fun setOnPasswordRepeatTouchListener(onTouchListener: View.OnTouchListener) {
        editValueRepeat.setOnTouchListener(onTouchListener)
    }

    open fun bindView() {
        // Wraps the context in themeResId so the inflated layout takes that theme's attributes.
        LayoutInflater.from(ContextThemeWrapper(context, themeResId))
            .inflate(R.layout.view_dot_input_new_password, this)
        editValue = findViewById(R.id.edit_value)
        editValueRepeat = findViewById(R.id.edit_value_repeat)
        layoutRepeat = findViewById(R.id.edit_layout_repeat)
        passwordTitle = findViewById(R.id.text_title)
        passwordConfirmTitle = findViewById(R.id.text_confirm_title)
    }

    private fun initFocusAnimators() {
        passwordLabelFocusAnimator =
            ObjectAnimator.ofFloat(passwordTitle, "alpha", 0.6f, 1f).setDuration(300)
        passwordConfirmLabelFocusAnimator =
            ObjectAnimator.ofFloat(passwordConfirmTitle, "alpha", 0.6f, 1f).setDuration(300)
    }

    override fun getValue(): String {
        return editValue.text.toString()
    }

    override fun getHumanValues(): List<Output> {
        return emptyList()
    }

    override fun setValue(value: String?) {
        editValue.setText(value)
        editValueRepeat.setText(value)
    }

    /**
     * Sets the same limit on both fields so they become full at the same length. Returns this for
     * chaining.
     */
    fun setMaxLength(maxLength: Int): NewPasswordDotInputView {
        editValue.maxLength = maxLength
        editValueRepeat.maxLength = maxLength
        return this
    }

    override fun prepare(validator: EditTextValidator) {
        validator.prepare(editValue)
    }

    /**
     * Passes only when both fields are full and equal. With a limit of 4, "1234" against "1243"
     * shows the error, clears both fields and refocuses the first. "123" against "123" returns
     * false with no error, because neither field is full.
     */
    override fun isValid(): Boolean {
        val res = editValue.text.toString() == editValueRepeat.text.toString()
        val bothFull = editValue.isFull() && editValueRepeat.isFull()
        if (bothFull && !res) {
            setValidationError(resources.getString(R.string.error_req_pass))
            setValue("")
            editValue.requestFocus()
        }
        return bothFull && res
    }

    fun clearInputs() {
        editValue.setText("")
        editValueRepeat.setText("")
        setValidationError(null)
    }

    /**
     * Keeps the first entry, empties only the confirmation and removes any shown error.
     */
    fun clearRepeat() {
        editValueRepeat.setText("")
        setValidationError(null)
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    /**
     * Passing true makes both fields unfocusable and unclickable and drops their key listeners, so
     * typing no longer reaches them.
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

    /**
     * Enabling plays the confirm title animation in reverse, toward 0.6 alpha. Disabling plays it
     * forward to full alpha.
     */
    fun setHighlightEnabled(highlightEnabled: Boolean) {
        this.highlightEnabled = highlightEnabled
        if (highlightEnabled) passwordConfirmLabelFocusAnimator?.reverse()
        else passwordConfirmLabelFocusAnimator?.start()
    }


}
