/*
 * Dagger module that generates a per-fragment-scoped Android injector for RenameCardDialog, whose
 * subcomponent installs RenameCardDialogPresenterModule for the dialog's presenter.
 */
package ru.garvefen.module.cards.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import ru.garvefen.mobilebanksdk.DI.PerFragment
import ru.garvefen.module.cards.fragments.dialogs.RenameCardDialog
import ru.garvefen.module.cards.mvp.RenameCardDialogPresenterModule

@Module
abstract class CardsDialogModule {

    @PerFragment
    @ContributesAndroidInjector(modules = [RenameCardDialogPresenterModule::class])
    abstract fun renameCardDialog(): RenameCardDialog

}
