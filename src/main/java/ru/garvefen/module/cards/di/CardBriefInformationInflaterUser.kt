/*
 * Factory interface that creates a brief card inflater for a context.
 */
package ru.garvefen.module.cards.di

import android.content.Context

interface CardBriefInformationInflaterUser {

    fun createInflater(context: Context): CardBriefInformationInflater
    
}
