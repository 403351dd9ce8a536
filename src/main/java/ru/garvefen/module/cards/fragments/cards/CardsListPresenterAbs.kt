/*
 * Loads the user's cards and non-financial cards together and hands both lists to the view,
 * optionally narrowed to cards that a money storage entry accepts. On resume, or on an explicit
 * refresh that first clears cached card data, both requests are combined into one AllCards value.
 * Success and failure both end in onLoadingCompleted, so the view always gets a showCards call.
 * Subclasses can replace either data source, or the select flag and style that are passed with
 * every showCards call.
 */
package ru.garvefen.module.cards.fragments.cards

import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.addSubscription
import ru.garvefen.module.cards.CardPaymentSourceItem
import ru.garvefen.module.cards.net.CardWebService

import rx.Observable

abstract class CardsListPresenterAbs(
        private val view: CardsListContract.View,
        private val moneyStorageEntry: MoneyStorageEntry? = null
) : BaseCardsListPresenter(), CardsListContract.Presenter {

    /**
     * Never reassigned here; subclasses change the style by overriding getStyle.
     */
    private val style: StorageSelector.Style = StorageSelector.Style.NORMAL
    /**
     * Never set to true in this class; subclasses override isForSelect to enable selection.
     */
    private var isForSelect = false
    private val sessionHolder = SessionHolder.getInstance()

    open fun isForSelect(): Boolean {
        return isForSelect
    }

    open fun getStyle(): StorageSelector.Style {
        return style
    }

    override fun onResume() {
        super.onResume()
        // Shows progress with a callback that closes the view.
        view.showProgress {
            view.close()
        }
        requestCards()
    }

    override fun updateCards() {
        // Drops cached CardsResponse data so the next request does not reuse it.
        WebService.removeDataFromCache(CardsResponse::class.java)
        requestCards()
    }

    private fun requestCards() {
        val cardsObservable = getCardsObservable()
        val nonFinCardsObservable = getNonFinCardsObservable()
        // combineLatest emits only after both sources have emitted once, and it re-emits whenever
        // either source emits again. An error from either source goes to the error branch.
        val subscription = Observable
                .combineLatest(cardsObservable, nonFinCardsObservable,
                        { cards, nonFinCards -> AllCards(cards, nonFinCards) }
                )
                .doOnTerminate { view.hideProgress() }
                .subscribe(
                { cards -> onLoadingCompleted(cards) },
                { error ->
                    view.errorHandler.handle(error)
                    // Passing null makes the view show empty card and non-financial lists after
                    // the error is reported.
                    onLoadingCompleted(null)
                }
        )
        subscription.addSubscription(this)
    }

    open fun getCardsObservable(): Observable<List<Card>> {
        return CardWebService.getActiveCardsRequest(sessionHolder)
    }

    open fun getNonFinCardsObservable(): Observable<List<NonFinancialCard>?> {
        return WebService.getCardsNonfinancialRequest().map { it.cards }
    }

    private fun onLoadingCompleted(cards: AllCards?) {
        if (cards == null) {
            // error handled inside view
            view.showCards(null, null, moneyStorageEntry, isForSelect(), getStyle())
        } else {
            // Calls the getters rather than the fields, so subclass overrides of the select flag
            // and style take effect.
            view.showCards(filterByMoneyStorageEntry(cards.cards), cards.nonFinCards, moneyStorageEntry, isForSelect(), getStyle())
        }
    }

    /**
     * Keeps the original order and returns a new list. For example, three cards where the entry
     * allows the first and third give a two-card list. A null entry returns the input list itself,
     * unfiltered.
     */
    private fun filterByMoneyStorageEntry(cards: List<Card>?): List<Card>? {
        if (cards == null) {
            return null
        }

        if (moneyStorageEntry == null) {
            return cards
        }

        val sourceCards = ArrayList<Card>(cards.size)
        for (card in cards) {
            val paymentSource = CardPaymentSourceItem(card)
            if (moneyStorageEntry.isAllowed(paymentSource)) {
                sourceCards.add(card)
            }
        }

        return sourceCards
    }

    /**
     * Pairs one emission from each source so combineLatest can deliver them as a single value.
     */
    private class AllCards constructor(
            val cards: List<Card>?,
            val nonFinCards: List<NonFinancialCard>?)
}
