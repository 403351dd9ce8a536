/*
 * Empty Dagger module that only pulls in the card dialog bindings.
 */
package ru.garvefen.module.cards.di

import dagger.Module

@Module(includes = [CardsDialogModule::class])
class CardsModule
