/*
 * Shows a fixed list of cards passed in by the caller and lets the user pick one. In onViewCreated
 * the list is narrowed to the cards CardStorageValidator allows for the entry, and shown once with
 * refresh turned off. A card click turns the card into a payment source item, puts it in an Intent
 * as an OK activity result and closes the activity. Clicks on non-financial or new cards do
 * nothing, and so do update requests.
 */
package ru.garvefen.module.cards.fragments.cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import java.io.Serializable

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.utils.put
import ru.garvefen.module.cards.CardStorageSelectorUser
import ru.garvefen.module.cards.CardStorageValidator

class PreDefinedCardsListPresenter(
        private val view: CardsListContract.View,
        private val preDefinedMoneyStorages: PreDefinedMoneyStorages<Card>,
        private val moneyStorageEntry: MoneyStorageEntry?
) : BaseCardsListPresenter(), CardsListContract.Presenter {

    class Creator(private val preDefinedMoneyStorages: PreDefinedMoneyStorages<Card>,
                  private val moneyStorageEntry: MoneyStorageEntry?)
        : PresenterCreator<CardsListContract.Presenter, CardsListContract.View> {

        override fun create(view: CardsListContract.View): CardsListContract.Presenter =
                PreDefinedCardsListPresenter(view, preDefinedMoneyStorages, moneyStorageEntry)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The cards come from the constructor rather than from a load, so refresh is turned off
        // and updateCards is empty.
        view.setRefreshEnable(false)
        val validator = CardStorageValidator()
        // Only cards allowed for the given entry are shown; without an entry all cards are shown
        val result = preDefinedMoneyStorages.storages.run {
            if (moneyStorageEntry != null) {
                filter { validator.isAllowed(moneyStorageEntry, it) }
            } else this
        }

        view.showCards(result, null, null, true)
    }

    override fun onCardClick(source: Card) {
        returnResult(CardStorageSelectorUser.createPaymentSourceItem(source))
    }

    override fun onNonFinancialCardClick(source: NonFinancialCard) {}

    override fun onNewExtCardClick() {}

    override fun onNewOtherCardClick() {}

    override fun updateCards() {}

    /**
     * When the item is null the Intent gets no extras, yet the result is still RESULT_OK, so the
     * caller sees success with nothing to read.
     */
    private fun returnResult(card: PaymentSourceItem?) {
        val result = Intent().apply {
            card?.let {
                val extras = Bundle()
                // The item must implement Serializable to go into the Bundle; otherwise this cast
                // throws ClassCastException.
                extras.put(PaymentSourceItemAbs.EXTRA_KEY, it as Serializable)
                putExtras(extras)
            }
        }
        // The result is set before closeActivity so that it is in place when the activity closes.
        view.setResult(Activity.RESULT_OK, result)
        view.closeActivity()
    }
}
