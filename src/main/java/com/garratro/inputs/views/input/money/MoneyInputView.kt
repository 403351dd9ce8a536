/*
 * A money input view that shows either a free amount-and-currency field or a spinner of preset
 * amounts. Both feed the same field, which stays the only source of the value. Text edits tell the
 * presenter the value changed, and losing focus asks it to show an error if the value is invalid.
 * A spinner choice writes its amount and currency into the hidden field, so getValue reads that
 * field in both modes and reports a zero sum as no value.
 */
package com.garratro.inputs.views.input.money

import android.content.Context
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.inputs.dto.AmountSelectionListEntry
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.Money
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.MoneyOutput
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText
import ru.garvefen.mobilebanksdk.ui.views.amount.CurrencySelectionAdapter

open class MoneyInputView(
    context: Context,
    presenter: InputContract.Presenter<in MoneyInputContract.View, Money, Validator<Money>, *>,
    protected val themeResId: Int
) : WithErrorWithTitleInputView<MoneyInputContract.View, Money, String>(context, presenter), MoneyInputContract.View {
    lateinit var amountCurrencyEditText: AmountCurrencyEditText
    lateinit var amountSelectionEdit: Spinner
    private var isSelectionMode: Boolean = false
    private var readOnly: Boolean = false

    /**
     * bindView must run first, because the listener setup below dereferences the lateinit views.
     * An overriding bindView runs before the subclass's own property initialisers.
     */
    init {
        bindView()
        amountCurrencyEditText.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                presenter.onValueChange()
            }
        })
        amountCurrencyEditText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                presenter.setErrorIfNotValid()
            }
        }
    }

    override fun getView(): View {
        return this
    }

    override fun isValid(): Boolean {
        // A zero amount also counts as invalid, because getValue maps it to null.
        return value != null
    }

    private var selectionList: List<AmountSelectionListEntry> = emptyList()
    override fun setSelectableAmount(
        selectionList: List<AmountSelectionListEntry>,
        emptyLabel: String?
    ) {
        // Entries with a null value are dropped. prepareListLabels skips the same entries, so
        // spinner position n always maps to entry n - 1 of this list.
        this.selectionList = selectionList.filter { it.value != null }
        isSelectionMode = true

        // Once this method is called, the view stays in selection mode: the amount field is hidden
        // and the spinner is shown.
        val visibility = if (isSelectionMode) View.GONE else View.VISIBLE
        amountCurrencyEditText.visibility = visibility

        val selectVisibility = if (isSelectionMode) View.VISIBLE else View.GONE
        amountSelectionEdit.visibility = selectVisibility

        initSpinner(selectionList, emptyLabel)
    }

    open fun bindView() {
        LayoutInflater.from(ContextThemeWrapper(context, themeResId))
            .inflate(R.layout.view_input_money, this)
        amountCurrencyEditText = findViewById(R.id.amount_currency_edit)
        amountSelectionEdit = findViewById(R.id.amount_selection_edit)
    }

    private fun initSpinner(list: List<AmountSelectionListEntry>, emptyLabel: String?) {
        val items = prepareListLabels(list, emptyLabel)
        val adapter =
            ArrayAdapter(context, R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(R.layout.simple_spinner_list_item)
        amountSelectionEdit.adapter = adapter
        amountSelectionEdit.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Position 0 is the empty label, entries start at 1
                    if (position > 0) {
                        // The choice goes through the hidden amount field, so getValue and change
                        // notifications behave the same as in free-entry mode.
                        amountCurrencyEditText.setAmount(BigDecimal(selectionList[position - 1].value.amount))
                        amountCurrencyEditText.setSelectedCurrency(selectionList[position - 1].value.currency)
                        presenter.onValueChange()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    presenter.onValueChange()
                }
            }
    }

    private fun prepareListLabels(
        list: List<AmountSelectionListEntry>,
        emptyLabel: String?
    ): List<String> {
        // The capacity is one more than the list size to leave room for the leading empty label at
        // position 0.
        val stringList = ArrayList<String>(list.size + 1)
        // Falls back to a string resource when the caller gives no empty label.
        stringList.add(emptyLabel ?: context.getString(R.string.select))

        val format = CurrencyFormatFactory.getInstance()
        for (entry in list.filter { it.value != null }) {
            val label = entry.label
            stringList.add(
                if (!label.isNullOrEmpty()) label
                else format.format(Money(entry.value.amount, entry.value.currency))
            )
        }
        return stringList
    }

    override fun getHumanValues(): List<Output> {
        // With no value, no output is produced at all.
        val value = value ?: return emptyList()
        val output = MoneyOutput()
        output.value = MoneyParameterObject(value.sum, value.currencyCode)
        output.id = presenter.getId()
        output.label = title
        return listOf(output)
    }

    override fun getValue(): Money? {
        amountCurrencyEditText.money?.let {
            // For example, a typed 0.00 compares equal to zero and yields null, so the field is
            // treated as empty.
            return if(it.sum.compareTo(BigDecimal.ZERO) != 0) it else null
        }
        return null
    }

    override fun setValue(value: Money?) {
        // A null value leaves both the field and the spinner unchanged.
        value ?: return
        amountCurrencyEditText.setAmount(value.sum)
        amountCurrencyEditText.setSelectedCurrency(value.currencyCode)

        // compareTo ignores scale, so a sum of 100.00 matches an entry amount that parses to 100.
        val indexOfSelected = selectionList.indexOfFirst {
            0 == value.sum.compareTo(BigDecimal(it.value.amount))
                    && value.currencyCode == it.value.currency
        }
        // No match gives -1, which selects position 0, the empty label. A match at index 2 selects
        // position 3.
        amountSelectionEdit.setSelection(indexOfSelected + 1)
    }

    override fun setAdapter(adapter: CurrencySelectionAdapter) {
        amountCurrencyEditText.setAdapter(adapter)
    }

    fun setOnCurrencyChangedAction(action: Action<String>) {
        amountCurrencyEditText.setOnCurrencyChangeAction(action)
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    override fun setReadOnly(readOnly: Boolean) {
        // Only true changes the controls; passing false updates just the flag.
        this.readOnly = readOnly
        if (readOnly) {
            amountCurrencyEditText.setReadOnly(readOnly)
            amountCurrencyEditText.isFocusable = false
            amountCurrencyEditText.isClickable = false
            amountCurrencyEditText.setCurrencyEditable(false)
            amountCurrencyEditText.setOnClickListener(null)

            amountSelectionEdit.isFocusable = false
            amountSelectionEdit.isClickable = false
            // Clearing the listener stops spinner choices from writing into the amount field.
            amountSelectionEdit.onItemSelectedListener = null
        }
    }
}
