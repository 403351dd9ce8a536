/*
 * Renders one button per entry whose value is non-null and tracks the index of the pressed button.
 * extractLists fills labels and values in parallel before bindView creates the buttons in the same
 * order, so one index addresses all three lists. A click resets every background, marks the
 * clicked button, and notifies the presenter. Validity means only that a choice was made, either
 * by click or by a matching setValue. createButton, resetSelection and selectButton are open so
 * subclasses can restyle the buttons.
 */
package com.garratro.inputs.views.input.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import java.util.ArrayList
import java.util.Collections
import ru.garvefen.mobilebanksdk.R

open class LoginSelectButtonsInputView(
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
    list: List<SelectionListEntry>
) : WithErrorWithTitleInputView<InputContract.View<Any>, Any, String>(context, presenter), View.OnClickListener {
    /**
     * labels, values and buttons share indexes. For example, buttons[2] shows labels[2] and
     * selects values[2].
     */
    private val labels: MutableList<String>
    private val values: MutableList<String>
    val buttons: MutableList<Button?>

    /**
     * Starts at 0, so getValue returns the first value before any choice is made, while isValid is
     * still false.
     */
    private var currentPosition = 0
    private var isActionTriggered = false
    private var readOnly = false

    /**
     * The lists must exist before extractLists fills them, and labels must be filled before
     * bindView iterates them to create buttons.
     */
    init {
        labels = ArrayList(list.size)
        values = ArrayList(list.size)
        buttons = ArrayList(list.size)

        extractLists(list)
        bindView()
    }

    open fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_select_buttons, this)

        val buttonsContainer = findViewById<LinearLayout>(R.id.buttons_container)

        for (label in labels) {
            val button = createButton(context, buttonsContainer)

            button.text = label
            button.setOnClickListener(this)
            buttonsContainer.addView(button)
            buttons.add(button)
        }
    }

    open fun createButton(context: Context, container: LinearLayout): Button =
        LayoutInflater.from(context).inflate(
            R.layout.view_select_button,
            container,
            false
        ) as Button

    // Entries without a value are skipped
    private fun extractLists(list: List<SelectionListEntry>) {
        // Entries are filtered first and then copied, so skipped entries leave no gaps in the
        // parallel lists.
        val validEntries: MutableList<SelectionListEntry> = ArrayList()
        for (entry in list) {
            if (entry.getValue() != null) {
                validEntries.add(entry)
            }
        }
        for (entry in validEntries) {
            labels.add(entry.label)
            values.add(entry.value)
        }
    }

    /**
     * Null slots are skipped. Every non-null button gets the default background.
     */
    open fun resetSelection() {
        for (button in buttons) {
            if (button == null) {
                continue
            }
            button.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.login_select_button_default,
                null
            )
        }
    }

    override fun getValue(): Any? {
        return values[currentPosition]
    }

    override fun getHumanValues(): MutableList<Output> {
        val stringOutput: StringOutput =
            StringOutput()
        stringOutput.value = labels[currentPosition]
        stringOutput.id = presenter.getId()
        stringOutput.label = title
        return Collections.singletonList<Output>(stringOutput)
    }

    override fun setValue(value: Any?) {
        var position = -1
        // Only the filtered values are searched, so an entry dropped by extractLists can never be
        // matched.
        for ((ind, item) in values.withIndex()) {
            if (item == value) {
                position = ind
                break
            }
        }
        // This changes only the stored position. Button backgrounds are not redrawn, and no match
        // keeps the previous position and leaves the input invalid.
        isActionTriggered = position != -1
        if (position != -1) {
            this.currentPosition = position
        }
    }

    /**
     * Validity depends only on whether a selection was made, not on the selected value.
     */
    override fun isValid(): Boolean {
        return isActionTriggered
    }

    override fun onClick(v: View?) {
        if (v is Button) {
            // Resetting first ensures that only the clicked button keeps the pressed style.
            resetSelection()
            isActionTriggered = true
            // indexOf follows creation order. For example, clicking the third button gives 2,
            // which maps to values[2] and labels[2].
            this.currentPosition = buttons.indexOf(v)
            selectButton(v)
            presenter.onValueChange()
        }
    }

    open fun selectButton(v: Button) {
        v.background = ResourcesCompat.getDrawable(
            getResources(),
            R.drawable.login_select_button_pressed,
            null
        )
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    /**
     * Only the true case touches the buttons; passing false updates the flag alone.
     */
    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        if (readOnly) {
            for (button in buttons) {
                button?.isFocusable = false
                button?.isClickable = false
                button?.setOnClickListener(null)
            }
        }
    }
}
