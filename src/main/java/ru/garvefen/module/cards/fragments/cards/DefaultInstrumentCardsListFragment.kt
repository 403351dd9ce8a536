/*
 * Builds a cards-list fragment whose adapter marks the user's default payment instrument. The
 * factory methods pick a presenter creator, which is either for a plain selection list or for
 * linked-account cards, and store it in the fragment arguments. The fragment keeps the adapter it
 * creates, so later default-source updates from the presenter side reach the rows already shown.
 * The adapter is applied with the presenter's current default instrument as soon as it is built.
 */
package ru.garvefen.module.cards.fragments.cards

import android.os.Bundle

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.StorageSelector

import java.io.Serializable

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.CardListActionUser
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener
import ru.garvefen.mobilebanksdk.ui.views.defaultpayment.DefaultSourceListView
import ru.garvefen.module.cards.adapters.CardsAdapter
import ru.garvefen.module.cards.adapters.DefaultInstrumentCardsAdapter

class DefaultInstrumentCardsListFragment: CardsListFragment(), DefaultSourceListView {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
                moneyStorageEntry: MoneyStorageEntry? = null,
                isNotActiveAllowed: Boolean = false,
                itemSelectionListener: PaymentSourceItemSelectionListener? = null,
                style: StorageSelector.Style = StorageSelector.Style.NORMAL
        ): CardsListFragment {
            // The style reaches only this creator. newLinkedAccInstance has no style parameter,
            // and moneyStorageEntry has no default value there.
            val creator = SelectCardsListPresenter.Creator(moneyStorageEntry, isNotActiveAllowed, style)
            return newInstance(creator, itemSelectionListener)
        }

        @JvmStatic
        @JvmOverloads
        fun newLinkedAccInstance(
                moneyStorageEntry: MoneyStorageEntry?,
                isNotActiveAllowed: Boolean = false,
                itemSelectionListener: PaymentSourceItemSelectionListener? = null
        ): CardsListFragment {
            val creator = SelectLinkedAccCardsListPresenter.Creator(moneyStorageEntry, isNotActiveAllowed)
            return newInstance(creator, itemSelectionListener)
        }

        private fun newInstance(
                creator: PresenterCreator<CardsListContract.Presenter, CardsListContract.View>,
                itemSelectionListener: PaymentSourceItemSelectionListener? = null
        ): CardsListFragment {
            val args = Bundle()
            // The cast throws ClassCastException if a creator does not implement Serializable. The
            // key must match the one the base fragment reads.
            args.putSerializable("presenter_creator", creator as Serializable)

            val fragment = DefaultInstrumentCardsListFragment()
            fragment.arguments = args
            // The listener is set on the instance directly, not stored in the arguments bundle.
            fragment.itemSelectionListener = itemSelectionListener
            return fragment
        }
    }

    private var adapter: DefaultInstrumentCardsAdapter? = null

    override fun updateDefaultSource(instrument: DefaultPaymentInstrument) {
        // Before createAdapter has run, adapter is null and the update is silently ignored.
        adapter?.let { it.updateDefaultSource(instrument) }
    }

    override fun createAdapter(cards: List<Card>?, nonFinCards: List<NonFinancialCard>?,
                               moneyStorageEntry: MoneyStorageEntry?, isForSelect: Boolean, style: StorageSelector.Style,
                               actions: CardListActionUser?): CardsAdapter {

        // activity!! throws if the fragment is not attached when the adapter is created.
        adapter = DefaultInstrumentCardsAdapter(activity!!, cards, nonFinCards, isForSelect, style, moneyStorageEntry, actions)
        // Applies any default instrument the presenter already holds, so a freshly built adapter
        // does not miss an update made earlier.
        presenter.getDefaultPaymentInstrument()?.let { adapter?.updateDefaultSource(it) }
        return adapter!!
    }

}
