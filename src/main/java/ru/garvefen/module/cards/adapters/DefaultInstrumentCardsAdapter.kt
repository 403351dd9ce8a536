/*
 * Extends the cards list adapter so that each card row marks whether it is the default payment
 * instrument. updateDefaultSource stores the instrument and redraws the list. getView lets the
 * parent build each row, then, outside select mode, shows the row's arrow image as a checked or
 * unchecked box. The box is checked when the row's card id equals the instrument's id.
 */
package ru.garvefen.module.cards.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.CardListActionUser
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem
import ru.garvefen.module.cards.R

open class DefaultInstrumentCardsAdapter(context: Context,
                                         cards: List<Card?>?, nonFinancialCards: List<NonFinancialCard?>?,
                                         private val isForSelect: Boolean, style: StorageSelector.Style,
                                         moneyStorageEntry: MoneyStorageEntry?,
                                         cardListActionUser: CardListActionUser?) : CardsAdapter(context, cards, nonFinancialCards, isForSelect, style, moneyStorageEntry, cardListActionUser) {
    /**
     * Stays null until updateDefaultSource runs; until then every eligible row shows an unchecked
     * box.
     */
    private var instrument: DefaultPaymentInstrument? = null

    fun updateDefaultSource(instrument: DefaultPaymentInstrument) {
        this.instrument = instrument
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val result: View = super.getView(position, convertView, parent)
        val item: ListItem<*>? = getItem(position) as? ListItem<*>
        val card: Card? = item?.item as? Card
        val cardNonFinancialCard = item?.item as? NonFinancialCard
        var cardId: String? = null
        // A row may hold a Card or a NonFinancialCard, and the Card id is tried first. Any other
        // item leaves cardId null, and its row is returned as the parent built it.
        if (card?.id != null) {
            cardId = card.id
        }else if (cardNonFinancialCard?.id != null){
            cardId = cardNonFinancialCard.id
        }
        val imageView = result.findViewById<ImageView?>(R.id.arrow)
        // In select mode, rows keep whatever arrow state the parent set.
        if (imageView == null || cardId == null || isForSelect) {
            return result
        }
        imageView.visibility = View.VISIBLE
        // Only CARD or EXTERNAL_CARD instruments can match, so an instrument of another type with
        // the same id still leaves the box unchecked.
        if (instrument != null && (instrument!!.type == OperationSourceType.CARD || instrument!!.type == OperationSourceType.EXTERNAL_CARD)) {
            if (instrument!!.id == cardId) {
                imageView.setImageResource(R.drawable.ic_checkbox_dark_blue_on)
            } else {
                imageView.setImageResource(R.drawable.ic_checkbox_dark_blue_off)
            }
        } else {
            imageView.setImageResource(R.drawable.ic_checkbox_dark_blue_off)
        }
        return result
    }
}
