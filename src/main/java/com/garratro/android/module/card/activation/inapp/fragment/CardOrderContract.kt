/*
 * Declares the view and presenter contract for the card order screen. The view shows cards, opens
 * the confirmation-type dialog with an optional cancel callback and reports the card order as a
 * nullable set of strings. The presenter reacts to activation changes, chosen confirmation types
 * and refreshes.
 */
package com.garratro.android.module.card.activation.inapp.fragment

import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor

interface CardOrderContract {

    interface View : FragmentCommonView {
        fun showCards(cards: List<Card>)
        fun openSelectConfirmTypeDialog(confirmTypes: List<ConfirmRequestDescriptor.Type>, onCancel: Callback?)
        fun getCardsOrder(): Set<String>?
    }

    interface Presenter : CommonPresenter {
        fun onCardActivationChange(card: Card)

        fun onConfirmTypeSelected(confirmType: ConfirmRequestDescriptor.Type?)

        fun onRefresh()
    }
}
