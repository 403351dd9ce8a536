/*
 * Selects a card as a payment source and, when the card has linked accounts, one of those accounts
 * as well. Inactive cards are refused with a dialog unless isNotActiveAllowed is set. A card with
 * no linked accounts is returned at once. Otherwise a dialog lists the accounts, and its callback
 * returns a LinkedAccountPaymentSourceItem pairing the card and the chosen account. This selector
 * offers no new cards and no non-financial cards.
 */
package ru.garvefen.module.cards.fragments.cards

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import rx.Observable

import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.module.cards.CardStorageSelectorUser
import ru.garvefen.module.cards.LinkedAccountPaymentSourceItem
import ru.garvefen.module.cards.R

class SelectLinkedAccCardsListPresenter(
        private val view: CardsListContract.View,
        private val moneyStorageEntry: MoneyStorageEntry?,
        private val isNotActiveAllowed: Boolean
) : CardsListPresenterAbs(view, moneyStorageEntry) {

    class Creator(private val moneyStorageEntry: MoneyStorageEntry?,
                  private val isNotActiveAllowed: Boolean)
        : PresenterCreator<CardsListContract.Presenter, CardsListContract.View> {

        override fun create(view: CardsListContract.View): CardsListContract.Presenter =
                SelectLinkedAccCardsListPresenter(view, moneyStorageEntry, isNotActiveAllowed)
    }

    override fun onCardClick(source: Card) {
        if (!isNotActiveAllowed && !source.isStateActive) {
            view.showOkDialog(R.string.error_card_blocked)
            return
        }
        // With an empty linked-account list there is nothing to choose from, so the card alone
        // becomes the result.
        if (source.linkedAccounts.isEmpty()) {
            returnResult(source)
            return
        }
        // The entry is passed on to the dialog, and the picked account comes back through the
        // lambda.
        view.showSelectAccountDialog(source, moneyStorageEntry, { account -> returnResult(source, account) })
    }

    override fun onNonFinancialCardClick(source: NonFinancialCard) {}

    override fun onNewExtCardClick() {}

    override fun onNewOtherCardClick() {}

    override fun isForSelect() = true

    /**
     * Emits one null list, so no non-financial cards appear here.
     */
    override fun getNonFinCardsObservable(): Observable<List<NonFinancialCard>?> =
        Observable.just<List<NonFinancialCard>?>(null)

    private fun returnResult(card: Card) {
        val item = CardStorageSelectorUser.createPaymentSourceItem(card)
        // A null item from createPaymentSourceItem is dropped, so nothing is returned.
        item?.run { view.returnResult(this) }
    }

    private fun returnResult(card: Card, linkedAccount: Account) {
        // The active check runs again when the dialog callback fires, before the card and account
        // are paired.
        if (!isNotActiveAllowed && !card.isStateActive) {
            view.showOkDialog(R.string.error_card_blocked)
            return
        }
        view.returnResult(LinkedAccountPaymentSourceItem(card, linkedAccount))
    }
}
