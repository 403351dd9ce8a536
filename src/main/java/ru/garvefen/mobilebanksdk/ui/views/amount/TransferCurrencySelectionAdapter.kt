/*
 * Sets which currencies the amount input offers, and whether the user may change the currency,
 * depending on whether either side of a transfer is an external card. The external-card list is
 * the supported currencies filtered by the given symbolic codes. When that list is empty, external
 * cards are handled like any other source. Every selection change sets the wrapper's list, its
 * editability and the selected position.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import com.garratro.inputs.dto.OperationSourceType
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class TransferCurrencySelectionAdapter(private val extCardCurrenciesSymCodes: List<String>?) : StorageCurrencySelectionAdapter() {

    private val supportedCurrencies = Capabilities.getInstance().getSupportedCurrencies()

    /**
     * Keeps the order of supportedCurrencies, not the order of the codes. Null codes or codes that
     * match nothing give an empty list.
     */
    private val extCardCurrencies = extCardCurrenciesSymCodes?.let { currenciesSymCodes ->
        supportedCurrencies.filter {
            currenciesSymCodes.contains(it.symCode)
        }
    } ?: listOf()

    override fun initCurrencies(): List<CurrencyRecord> {
        return if (extCardCurrencies.isEmpty()) supportedCurrencies else extCardCurrencies
    }

    // When one side is an external card, the currency is taken from the opposite item
    override fun onSourceItemsChanged(source: PaymentSourceItem?, target: PaymentSourceItem?) {
        // The order of checks matters: source cases win. So when both sides are external cards,
        // the target's currency is preselected.
        when {
            source?.sourceType == OperationSourceType.EXTERNAL_CARD -> onExtCardSelected(wrapper, target)
            source?.sourceType == OperationSourceType.LINKED_EXTERNAL_CARD -> onExtCardSelected(wrapper, target)
            target?.sourceType == OperationSourceType.EXTERNAL_CARD -> onExtCardSelected(wrapper, source)
            else -> onNotExtCardSelected(wrapper, source)
        }

    }

    private fun onExtCardSelected(tool: AmountCurrencyWrapper, item: PaymentSourceItem?) {
        if (extCardCurrencies.isEmpty()) {
            onNotExtCardSelected(tool, item)
        } else {
            tool.setCurrencies(extCardCurrencies)
            tool.setCurrencyEditable(true)
            tool.setSelection(tool.getPosition(item?.currency))
        }
    }

    private fun onNotExtCardSelected(tool: AmountCurrencyWrapper, source: PaymentSourceItem?) {
        tool.setCurrencies(supportedCurrencies)
        // With no external card, the currency is locked to the source item's currency.
        tool.setCurrencyEditable(false)
        tool.setSelection(tool.getPosition(source?.currency))
    }
}
