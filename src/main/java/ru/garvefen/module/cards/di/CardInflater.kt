/*
 * Card inflater whose active-state indicator visibility can be toggled with chaining.
 */
package ru.garvefen.module.cards.di

interface CardInflater: CardBriefInformationInflater {

    fun setIsActiveVisibility(visible: Boolean): CardInflater

}
