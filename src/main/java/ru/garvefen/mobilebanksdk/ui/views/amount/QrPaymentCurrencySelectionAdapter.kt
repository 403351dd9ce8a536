/*
 * Works like the payment adapter, but the selected currency is the one fixed at construction, not
 * the source's. Candidates are the supported records matching extCardCurrenciesSymCodes, or all of
 * them when none match. The picker is editable when that match is non-empty or the fixed currency
 * is not found. Both source and target are ignored.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class QrPaymentCurrencySelectionAdapter(
        private val extCardCurrenciesSymCodes: List<String>?,
        private val currency: String? = null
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

        // The fixed currency, which defaults to null, is looked up, so every source change
        // reselects the same entry.
        val position = wrapper.getPosition(currency);

        wrapper.setSelection(position)

        wrapper.setCurrencyEditable(extCardCurrencies.isNotEmpty() || position < 0)
    }
}
