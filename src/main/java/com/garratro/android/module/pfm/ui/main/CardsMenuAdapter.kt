/*
 * Shows cards as rows of a menu list, filling each row's content container with a view built by
 * the card inflater and reporting a tapped row's card to the select listener. Assigning a new list
 * redraws every row.
 */
package com.garratro.android.module.pfm.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garratro.android.module.pfm.R

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.module.cards.di.CardBriefInformationInflater

internal class CardsMenuAdapter(
    private val cardInflater: CardBriefInformationInflater,
    private val selectListener: (Card) -> Unit,
) : RecyclerView.Adapter<CardViewHolder>() {

    var selectedCard: Card? = null
        set(value) {
            field = value
            // Refreshes only the row whose position in cards matches the new value.
            notifyItemChanged(cards.indexOf(value))
        }

    var cards: List<Card> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): CardViewHolder {
        val view = LayoutInflater.from(p0.context)
            .inflate(R.layout.list_item_menu_card, p0, false)
        return CardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(p0: CardViewHolder, p1: Int) {
        val card = cards[p1]

        // Recycled holders keep the previous card's view, so the container is emptied first;
        // otherwise views would stack.
        p0.itemView.findViewById<ViewGroup>(R.id.cardItemContent).removeAllViews()
        p0.itemView.findViewById<ViewGroup>(R.id.cardItemContent).addView(
            cardInflater.inflate(card, null)
        )
        // Re-set on every bind, so a recycled row reports its current card.
        p0.itemView.setOnClickListener {
            selectListener(card)
        }
    }
}
