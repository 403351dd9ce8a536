/*
 * Presenter for a cards list that opens a card's history instead of its details. Non-EXTERNAL
 * cards open the detail activity with a history bundle, and EXTERNAL cards are ignored.
 * Non-financial cards are never loaded, so their clicks and the new-card actions are no-ops.
 */
package ru.garvefen.module.cards.fragments.cards

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.module.cards.activity.CardDetailActivity

import rx.Observable

class HistoryCardsListPresenter constructor(private val view: CardsListContract.View)
    : CardsListPresenterAbs(view, null) {

    override fun onCardClick(source: Card) {
        if (source.category == Card.Category.EXTERNAL)
            return

        view.startActivity(CardDetailActivity::class.java, CardDetailActivity.createBundleForHistory(source))
    }

    /**
     * Emits null so the cards list loads without non-financial cards.
     */
    override fun getNonFinCardsObservable(): Observable<List<NonFinancialCard>?> {
        // Observable.just emits once and completes, which satisfies combineLatest's need for one
        // value from each source. The combined result then depends only on the cards request.
        return Observable.just(null)
    }

    override fun onNonFinancialCardClick(source: NonFinancialCard) {}
    override fun onNewExtCardClick() {}
    override fun onNewOtherCardClick() {}

    class Creator: PresenterCreator<CardsListContract.Presenter, CardsListContract.View> {
        override fun create(view: CardsListContract.View): CardsListContract.Presenter {
            return HistoryCardsListPresenter(view)
        }
    }

}
