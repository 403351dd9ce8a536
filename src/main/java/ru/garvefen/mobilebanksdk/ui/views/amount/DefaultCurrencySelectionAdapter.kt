/*
 * Offers the capability's supported currencies. The second constructor keeps only records whose
 * symCode is among the given codes, in their original order. An empty code list yields no
 * currencies.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord

open class DefaultCurrencySelectionAdapter : StorageCurrencySelectionAdapter {

    private var supportedCurrencies = Capabilities.getInstance().supportedCurrencies

    constructor()

    constructor(currencies: List<String>) : this() {
        supportedCurrencies = supportedCurrencies
                .filter { record -> currencies.contains(record.symCode) }
    }

    override fun initCurrencies(): List<CurrencyRecord> {
        return supportedCurrencies;
    }

}
