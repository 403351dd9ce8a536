/*
 * Sets up a currency picker from a money options entry: the parent adapter receives the available
 * currencies, and on attach the wrapper preselects the default currency and applies the
 * editability flag.
 */
package com.garratro.inputs.views.input.money

import com.garratro.inputs.dto.MoneyOptionsEntry
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyWrapper
import ru.garvefen.mobilebanksdk.ui.views.amount.DefaultCurrencySelectionAdapter

class InputCurrencySelectionAdapter(private val moneyOpts: MoneyOptionsEntry) : DefaultCurrencySelectionAdapter(moneyOpts.availableCurrenciesAsList) {
    override fun onAttache(wrapper: AmountCurrencyWrapper) {
        super.onAttache(wrapper)
        wrapper.setSelection(wrapper.getPosition(moneyOpts.defaultCurrency))
        wrapper.setCurrencyEditable(moneyOpts.isCurrencyEditable)
    }
}
