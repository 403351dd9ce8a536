/*
 * On every source change, reloads the picker list and selects the source's currency. Candidates
 * are the supported records matching extCardCurrenciesSymCodes, or all supported records when that
 * match is empty. The picker stays editable whenever the matched list is non-empty. Otherwise it
 * is locked unless the source currency is not found.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class PaymentCurrencySelectionAdapter(
        private val extCardCurrenciesSymCodes: List<String>?
) : StorageCurrencySelectionAdapter() {

    private val supportedCurrencies = Capabilities.getInstance().supportedCurrencies

    private val extCardCurrencies = if (extCardCurrenciesSymCodes != null) {
        supportedCurrencies.filter { record ->
            extCardCurrenciesSymCodes.contains(record.symCode)
        }
    } else {
        emptyList()
    }

    override fun initCurrencies(): List<CurrencyRecord> {
        return extCardCurrencies.ifEmpty {
            supportedCurrencies
        }
    }

    override fun onSourceItemsChanged(source: PaymentSourceItem?, target: PaymentSourceItem?) {
        wrapper.setCurrencies(initCurrencies())

        // A null source or currency is still looked up, and the resulting index is passed to
        // setSelection even when it is negative.
        var position = wrapper.getPosition(source?.currency);

        wrapper.setSelection(position)

        // Example: with no ext codes and a source currency found at index 2, the result is false,
        // so the picker is locked on that currency.
        wrapper.setCurrencyEditable(extCardCurrencies.isNotEmpty() || position < 0)
    }
}
