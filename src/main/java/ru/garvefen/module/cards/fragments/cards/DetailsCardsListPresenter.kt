/*
 * Presenter for a cards list used to open details, with no money storage filtering. Clicking a
 * card opens the card detail screen, except for EXTERNAL cards, which are ignored. Clicking a
 * non-financial card opens its own detail screen. Card actions come from whichever
 * CardListActionUser module ModulesManager provides, and the Creator builds the presenter from a
 * view.
 */
package ru.garvefen.module.cards.fragments.cards

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.CardListActionUser
import ru.garvefen.module.cards.activity.CardDetailActivity
import ru.garvefen.module.cards.activity.NonFinancialCardDetailActivity

class DetailsCardsListPresenter constructor(private val view: CardsListContract.View)
    : CardsListPresenterAbs(view, null) {

    override fun onCardClick(source: Card) {
        // EXTERNAL cards have no detail screen here, so the click does nothing.
        if (source.category == Card.Category.EXTERNAL)
            return

        view.startActivity(CardDetailActivity::class.java, CardDetailActivity.createBundleForDetails(source))
    }

    override fun getCardsAction(): CardListActionUser? {
        // May return null if no such module is registered.
        return ModulesManager.getModule(CardListActionUser::class.java)
    }

    override fun onNonFinancialCardClick(source: NonFinancialCard) {
        view.startActivity(NonFinancialCardDetailActivity::class.java,
                NonFinancialCardDetailActivity.createBundleForStart(source))
    }

    override fun onNewExtCardClick() {}
    override fun onNewOtherCardClick() {}

    class Creator: PresenterCreator<CardsListContract.Presenter, CardsListContract.View> {
        override fun create(view: CardsListContract.View): CardsListContract.Presenter {
            return DetailsCardsListPresenter(view)
        }
    }

}
