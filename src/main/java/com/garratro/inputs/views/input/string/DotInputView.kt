/*
 * Fixed-length code entry on a PinEntryEditText that reports every edit to the presenter and asks
 * it to check for errors when focus leaves. The constructor binds views from the layout inflated
 * under themeResId, builds the title fade animator, then attaches the text and focus listeners, so
 * bindView must set editValue and textTitle before anything else runs. The value counts as valid
 * only when the text fills maxLength exactly, and any non-empty error wipes the entry.
 */
package com.garratro.inputs.views.input.string

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.PinEntryEditText
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import ru.garvefen.mobilebanksdk.R

open class DotInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    private val themeResId: Int
) : WithErrorWithTitleInputView<StringInputContract.View, String, String>(context, presenter), StringInputContract.View {
    lateinit var editValue: PinEntryEditText
    private var readOnly: Boolean = false
    /**
     * Fades the title from 0.6 to full alpha on focus and runs in reverse on blur, but only while
     * highlightEnabled is true.
     */
    private var textLabelFocusAnimator: ObjectAnimator? = null
    private var highlightEnabled = false
    private var imageInfoTitle: ImageView? = null
    lateinit var textTitle: TextView

    init {
        bindView()
        // Must run after bindView, because the animator targets the lateinit textTitle.
        initFocusAnimators()
        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })
        editValue.setOnFocusChangeListener { _, isFocused ->
            if (!isFocused) {
                presenter.setErrorIfNotValid()
            }
            if (highlightEnabled) {
                if (isFocused) {
                    textLabelFocusAnimator?.start()
                } else {
                    textLabelFocusAnimator?.reverse()
                }
            }
        }
    }

    private fun initFocusAnimators() {
        textLabelFocusAnimator = ObjectAnimator.ofFloat(textTitle, "alpha", 0.6f, 1f).apply {
            duration = 300
        }
    }

    open fun bindView() {
        LayoutInflater.from(ContextThemeWrapper(context, themeResId)).inflate(R.layout.view_input_underscore, this)
        editValue = findViewById(R.id.edit_value)
        textTitle = findViewById(R.id.text_title)
    }

    fun setHighlightEnabled(highlightEnabled: Boolean) {
        this.highlightEnabled = highlightEnabled
    }

    override fun setInfoDialog(title: String?, message: String) {
        // The info icon is looked up on first use and cached; if the layout lacks it, the call
        // does nothing.
        if(imageInfoTitle == null) imageInfoTitle = findViewById(R.id.image_info_title)
        imageInfoTitle?.let {
            // Title "Fee" with message "1%" gives "Fee\n1%"; a null title leaves only the message.
            val tooltipText = (title?.let { "$it\n" } ?: "") + message
            TooltipCompat.setTooltipText(it, tooltipText)
            // TooltipCompat shows the tooltip on long click, so a plain tap is routed to
            // performLongClick to open it.
            it.setOnClickListener { it.performLongClick() }
            it.visibility = View.VISIBLE
        }
    }

    override fun getValue(): String {
        return editValue.text.toString()
    }

    override fun getHumanValues(): List<Output> {
        val stringOutput = StringOutput()
        stringOutput.value = value
        stringOutput.id = presenter.getId()
        stringOutput.label = title
        return listOf(stringOutput)
    }

    override fun setValue(value: String?) {
        editValue.setText(value)
    }

    override fun prepare(validator: EditTextValidator) {
        validator.prepare(editValue)
    }

    override fun isValid(): Boolean {
        // With maxLength 4, "123" is invalid and "1234" is valid.
        return editValue.length() == editValue.maxLength
    }

    /**
     * Returns this view so setup calls can be chained.
     */
    fun setMaxLength(length: Int) = this.apply {
        editValue.maxLength = length
    }

    override fun setError(error: String?) {
        if (!error.isNullOrEmpty()) {
            // Clearing the text also fires the afterTextChanged watcher, so the presenter sees a
            // value change; a null or empty error leaves the entry untouched.
            editValue.setText("")
        }
        super.setError(error)
    }

    override fun isReadOnly(): Boolean = readOnly

    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        // Only the true case changes the widget; passing false updates the flag alone and does not
        // restore focus or clicks.
        if (readOnly) {
            editValue.isFocusable = false
            editValue.isClickable = false
            editValue.setOnClickListener(null)
        }
    }
}
