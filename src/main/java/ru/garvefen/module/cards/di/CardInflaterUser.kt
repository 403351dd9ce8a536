/*
 * Factory interface that creates a full card inflater for a context.
 */
package ru.garvefen.module.cards.di

import android.content.Context

interface CardInflaterUser {

    fun createInflater(context: Context): CardInflater

}
