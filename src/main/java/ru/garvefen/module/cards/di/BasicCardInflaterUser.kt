/*
 * Default factory that returns a full card inflater for the given context.
 */
package ru.garvefen.module.cards.di

import android.content.Context

class BasicCardInflaterUser : CardInflaterUser {

    override fun createInflater(context: Context): CardInflater {
        return CardInflaterImplementation(context)
    }

}
