/*
 * Contract for a view that is handed an updated default payment instrument.
 */
package ru.garvefen.mobilebanksdk.ui.views.defaultpayment

import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument

interface DefaultSourceListView {
    fun updateDefaultSource(instrument: DefaultPaymentInstrument)
}
