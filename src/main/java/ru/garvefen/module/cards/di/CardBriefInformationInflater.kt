/*
 * Contract for filling a card row, optionally reusing a view, and naming cards.
 */
package ru.garvefen.module.cards.di

import android.view.View
import ru.garvefen.mobilebanksdk.dto.item.Card

interface CardBriefInformationInflater {

    fun inflate(card: Card, reusedView: View?): View

    fun buildCardName(card: Card): String

}
