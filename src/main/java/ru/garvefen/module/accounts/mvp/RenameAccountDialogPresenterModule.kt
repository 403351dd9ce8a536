/*
 * Dagger module that binds RenameAccountPresenter as the RenameDialogContract.Presenter
 * implementation under the PerFragment scope, so injection sites asking for the contract receive
 * it.
 */
package ru.garvefen.module.accounts.mvp

import dagger.Binds
import dagger.Module

import ru.garvefen.mobilebanksdk.DI.PerFragment
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract
import ru.garvefen.module.accounts.presenter.RenameAccountPresenter

@Module
abstract class RenameAccountDialogPresenterModule {

    @Binds
    @PerFragment
    internal abstract fun accountRenameAccountDialogPresenter(presenter: RenameAccountPresenter): RenameDialogContract.Presenter

}
