/*
 * Picks a card, or asks for a new one, and hands the choice straight to the view instead of
 * returning an activity result. Loading and listing are left to CardsListPresenterAbs. This class
 * supplies the style, marks the list as a selector and feeds it no non-financial cards. Inactive
 * cards are refused with a dialog unless isNotActiveAllowed is set.
 */
package ru.garvefen.module.cards.fragments.cards

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.StorageSelector

import rx.Observable

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.module.cards.CardStorageSelectorUser
import ru.garvefen.module.cards.NewExternalCardPaymentSourceItem
import ru.garvefen.module.cards.OtherCardPaymentSourceItem
import ru.garvefen.module.cards.R

open class SelectCardsListPresenter(
        private val view: CardsListContract.View,
        private val moneyStorageEntry: MoneyStorageEntry?,
        private val isNotActiveAllowed: Boolean,
        private val style: StorageSelector.Style
) : CardsListPresenterAbs(view, moneyStorageEntry) {

    override fun getStyle() = style

    class Creator(private val moneyStorageEntry: MoneyStorageEntry?,
                  private val isNotActiveAllowed: Boolean,
                  private val style: StorageSelector.Style)
        : PresenterCreator<CardsListContract.Presenter, CardsListContract.View> {

        override fun create(view: CardsListContract.View): CardsListContract.Presenter =
                SelectCardsListPresenter(view, moneyStorageEntry, isNotActiveAllowed, style)
    }

    override fun onCardClick(source: Card) {
        // If isNotActiveAllowed is false and the card is inactive, only the blocked-card dialog
        // appears and nothing is returned. If it is true, any card goes through.
        if (!isNotActiveAllowed && !source.isStateActive) {
            view.showOkDialog(R.string.error_card_blocked)
            return
        }
        returnResult(CardStorageSelectorUser.createPaymentSourceItem(source))
    }

    override fun onNonFinancialCardClick(source: NonFinancialCard) {}

    override fun onNewExtCardClick() {
        // Returns a new, empty NewExternalCardPaymentSourceItem rather than an existing card.
        returnResult(NewExternalCardPaymentSourceItem())
    }

    override fun onNewOtherCardClick() {
        returnResult(OtherCardPaymentSourceItem())
    }

    override fun isForSelect() = true

    /**
     * Emits one null list, so no non-financial cards are loaded for selection.
     */
    override fun getNonFinCardsObservable(): Observable<List<NonFinancialCard>?> =
        Observable.just<List<NonFinancialCard>?>(null)

    /**
     * createPaymentSourceItem may give null; in that case the click passes nothing to the view.
     */
    private fun returnResult(card: PaymentSourceItem?) {
        card?.let {
            view.returnResult(card)
        }
    }
}
