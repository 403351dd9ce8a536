/*
 * Shows a selection field that opens a separate filtering list screen and stores the index of the
 * chosen entry in the list. Clicking the caption or the value text asks the hosting context, if it
 * is an ActivityResultRequester, to start that screen with this view as the result receiver. The
 * result comes back through receive, which maps the returned entry to an index by value. Every
 * index change goes through onItemSelected, which switches between showing the caption (no
 * selection) and the entry label. getValue and getHumanValues read the same index and give null or
 * an empty string when nothing is selected.
 */
package com.garratro.inputs.views.input.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import java.util.Collections
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.select.FilteringSelectActivity
import ru.garvefen.mobilebanksdk.activity.select.FilteringSelectEntryPresenter

open class FilteringSelectInputView(
        context: Context,
        presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
        val list: List<SelectionListEntry>,
        val emptyLabel: String?
) : WithErrorWithTitleInputView<InputContract.View<Any>, Any, String>(context, presenter), ActivityResultReceiver {

    /**
     * Read-only mode clears clickable and focusable on both TextViews; the click listeners
     * themselves stay attached.
     */
    private var readOnly: Boolean = false
    // -1 means that nothing is selected
    private var selectedPosition: Int = -1

    private lateinit var selectTextValue: TextView
    private lateinit var selectViewCaption: TextView

    /**
     * bindView is open and called from init, so an override runs before any subclass property
     * initializers.
     */
    init {
        bindView()
    }

    open fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_select_filtering, this)

        selectViewCaption = findViewById(R.id.view_value_cap)
        selectTextValue = findViewById(R.id.text_value)

        // A null emptyLabel falls back to the generic select string.
        selectViewCaption.text = emptyLabel ?: context.getString(R.string.select)
        selectViewCaption.setOnClickListener {
            openSelectDialog()
        }
        selectTextValue.setOnClickListener {
            openSelectDialog()
        }

        // Starts unselected, so the caption is shown and the value text is hidden.
        onItemSelected(-1)
    }

    override fun getHumanValues(): MutableList<Output> {
        return Collections.singletonList(
                StringOutput().apply {
                    // An empty string stands for no selection in the human-readable output.
                    value = if (selectedPosition < 0) ""
                    else list[selectedPosition].label
                    id = presenter.getId()
                    label = title
                }
        )
    }

    override fun getValue(): Any? = if (selectedPosition < 0) null
    else list[selectedPosition].value

    /**
     * Linear search by equality on entry values, where the first match wins for duplicates. A
     * value with no match resets to -1 (unselected). Unlike receive, this does not call
     * presenter.onValueChange.
     */
    override fun setValue(value: Any?) {
        var position = -1
        for ((ind, entry) in list.withIndex()) {
            if (entry.value == value) {
                position = ind
                break
            }
        }
        onItemSelected(position)
    }

    override fun isReadOnly(): Boolean = readOnly

    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        selectViewCaption.isFocusable = !readOnly
        selectViewCaption.isClickable = !readOnly
        selectTextValue.isFocusable = !readOnly
        selectTextValue.isClickable = !readOnly
    }

    override fun receive(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result or missing data leaves the current selection as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val entry = data.getSerializableExtra("selected_item")
                    as SelectionListEntry
            var position = -1
            // The returned entry is matched by value rather than by reference. If no entry
            // matches, the selection becomes -1.
            for ((ind, item) in list.withIndex()) {
                if (entry.value == item.value) {
                    position = ind
                    break
                }
            }
            onItemSelected(position)
            // Only user picks notify the presenter here; programmatic setValue stays silent.
            presenter.onValueChange()
        }
    }

    private fun onItemSelected(position: Int) {
        selectedPosition = position
        updateView()
    }

    private fun updateView() {
        if (selectedPosition >= 0) {
            selectTextValue.visibility = View.VISIBLE
            selectViewCaption.visibility = View.GONE
            selectTextValue.text = list[selectedPosition].label
        } else {
            selectViewCaption.visibility = View.VISIBLE
            selectTextValue.visibility = View.GONE
        }
    }

    private fun openSelectDialog() {
        // If the context is not an ActivityResultRequester, clicks do nothing.
        if (context is ActivityResultRequester) {
            (context as ActivityResultRequester).startActivityForResult(
                    this,
                    FilteringSelectActivity.createIntent(
                            context, FilteringSelectEntryPresenter.Creator(title, list)
                    )
            )
        }
    }
}
