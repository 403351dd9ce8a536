/*
 * Defines how the default payment setting screen and its presenter talk: the presenter supplies
 * the source types and money storage the screen builds from and receives source selections, while
 * the view shows a chosen default instrument.
 */
package ru.garvefen.mobilebank.android.fragment.settings

import com.garratro.android.pdk.presenter.interfaces.CommonView
import com.garratro.inputs.dto.StorageSelectorTypes
import java.util.LinkedList
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener

interface DefaultPaymentSettingContract {

  interface View : CommonView {
    fun switchDefaultInstrument(instrument: DefaultPaymentInstrument)
  }

  interface Presenter : com.garratro.android.pdk.presenter.interfaces.Presenter<View>,
    PaymentSourceItemSelectionListener {
    /**
     * The fragment keeps each storage selector module that has at least one type in this list.
     */
    fun createRequiredSources(): LinkedList<StorageSelectorTypes>
    fun createMoneyStorage(): MoneyStorageEntry
  }
}
