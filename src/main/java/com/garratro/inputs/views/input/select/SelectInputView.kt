/*
 * Wraps a Spinner as a titled input and reports every selection change to the presenter.
 * Construction builds two index-aligned lists, display labels and submitted values, both headed by
 * a placeholder whose value is null. The labels feed an ArrayAdapter, and value and human-readable
 * output are read by mapping the spinner position back through the lists. The init block must call
 * bindView, which assigns spinner, before initSpinner uses it.
 */
package com.garratro.inputs.views.input.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.annotation.StyleRes

import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput

import ru.garvefen.mobilebanksdk.R

open class SelectInputView constructor(
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
    list: List<SelectionListEntry>,
    emptyLabel: String?,
    @param:StyleRes protected val themeResId: Int = 0
) : WithErrorWithTitleInputView<InputContract.View<Any>, Any, String>(context, presenter) {

    /**
     * Kept index-aligned with values; the capacity list.size + 1 leaves room for the placeholder
     * at index 0.
     */
    private val labels: MutableList<String> = ArrayList(list.size + 1)
    private val values: MutableList<String?> = ArrayList(list.size + 1)

    private var isReadOnly: Boolean = false

    override fun isReadOnly(): Boolean = isReadOnly

    /**
     * Passing true makes the spinner non-focusable and non-clickable; passing false only records
     * the flag.
     */
    override fun setReadOnly(value: Boolean) {
            this.isReadOnly = value
            if (value) {
                spinner.isFocusable = false
                spinner.isClickable = false
            }
        }

    /**
     * Runs from init, so an override must still assign spinner, because initSpinner reads it right
     * afterwards.
     */
    open fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_select, this)
        spinner = findViewById(R.id.spinner)
    }

    /**
     * Gives null when the placeholder is shown, including the case where nothing is selected,
     * because selectedPosition maps that to 0.
     */
    override fun getValue(): Any? = values[selectedPosition]
    override fun setValue(value: Any?) {
            val spinner = spinner
            // indexOf(null) finds the placeholder at index 0, since extractLists admits no other
            // null.
            spinner.setSelection(values.indexOf(value))
        }

    override fun getHumanValues(): List<Output> {
            val item = StringOutput()
            // With nothing chosen this yields the placeholder label rather than an empty string.
            item.value = labels[selectedPosition]
            item.id = presenter.getId()
            item.label = title
            return listOf<Output>(item)
        }

    /**
     * The spinner reports a negative position when nothing is selected; clamping it to 0 keeps the
     * list lookups in range.
     */
    private val selectedPosition: Int
        get() = if (this.spinner.selectedItemPosition < 0) 0 else this.spinner.selectedItemPosition

    lateinit var spinner: Spinner

    /**
     * Placed after labels and values, so both lists already exist when initSpinner fills them.
     */
    init {
        bindView()
        initSpinner(list, emptyLabel)
    }

    private fun initSpinner(list: List<SelectionListEntry>, emptyLabel: String?) {
        extractLists(list, emptyLabel)
        val adapter = ArrayAdapter(context, R.layout.simple_spinner_item, labels)
        adapter.setDropDownViewResource(R.layout.simple_spinner_list_item)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                presenter.onValueChange()
            }

            override fun onNothingSelected(
                parent: AdapterView<*>
            ) {
                presenter.onValueChange()
            }
        }
    }

    private fun extractLists(list: List<SelectionListEntry>, emptyLabel: String?) {
        // Falls back to the select string resource when the caller gives no placeholder text.
        val label = if (emptyLabel != null) emptyLabel else context.getString(R.string.select)

        labels.add(label)
        values.add(null)
        // Entries with a null value are dropped so null stays unique to the placeholder; three
        // entries, one of them valueless, give three labels in all.
        list.filter { value -> value.value != null }
            .forEach { item ->
                labels.add(item.label)
                values.add(item.value)
            }
    }
}
