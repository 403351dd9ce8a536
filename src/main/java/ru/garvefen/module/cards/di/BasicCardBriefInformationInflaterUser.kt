/*
 * Default factory that supplies the brief card inflater bound to the given context.
 */
package ru.garvefen.module.cards.di

import android.content.Context

class BasicCardBriefInformationInflaterUser : CardBriefInformationInflaterUser {

    override fun createInflater(context: Context): CardBriefInformationInflater {
        return CardBriefInformationInflaterImplementation(context)
    }

}
