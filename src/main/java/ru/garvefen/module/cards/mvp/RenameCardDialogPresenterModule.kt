/*
 * Dagger module that binds RenameCardPresenter as the RenameDialogContract.Presenter
 * implementation, scoped with PerFragment.
 */
package ru.garvefen.module.cards.mvp

import dagger.Binds
import dagger.Module

import ru.garvefen.mobilebanksdk.DI.PerFragment
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract
import ru.garvefen.module.cards.presenter.RenameCardPresenter

@Suppress("RedundantVisibilityModifier")
@Module
abstract class RenameCardDialogPresenterModule {

    /**
     * Binds needs no body, because Dagger builds the presenter through its Inject constructor.
     */
    @PerFragment
    @Binds
    internal abstract fun cardRenameCardDialogPresenter(presenter: RenameCardPresenter): RenameDialogContract.Presenter

}
