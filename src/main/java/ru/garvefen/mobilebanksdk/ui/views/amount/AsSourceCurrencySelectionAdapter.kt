/*
 * Ties the currency picker to the payment source's currency. Candidates are the capability's
 * supported records, optionally narrowed to the given codes. On a source change, a source currency
 * the picker knows is selected and locked. No currency, or one the picker cannot find, leaves it
 * editable. The target is ignored.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class AsSourceCurrencySelectionAdapter : StorageCurrencySelectionAdapter {

    private var currencies: List<CurrencyRecord> = Capabilities.getInstance().supportedCurrencies

    constructor()

    constructor(supportedCurrencies: List<String>?) : this() {
        // A null or empty list keeps every supported currency.
        if (supportedCurrencies?.isEmpty() == false) {
            currencies = currencies
                    .filter { record -> supportedCurrencies.contains(record.symCode) }
        }
    }

    override fun initCurrencies(): List<CurrencyRecord> {
        return currencies
    }

    override fun onSourceItemsChanged(source: PaymentSourceItem?, target: PaymentSourceItem?) {
        // Plain let runs even when source is null; isNullOrEmpty then covers the null currency.
        source?.currency.let { currency ->
            if (currency.isNullOrEmpty()) {
                wrapper.setCurrencyEditable(true)
            } else {
                val position = wrapper.getPosition(currency)
                if (position < 0) {
                    wrapper.setCurrencyEditable(true)
                } else {
                    wrapper.setCurrencyEditable(false)

                    wrapper.setSelection(position)
                }
            }
        }
    }
}
