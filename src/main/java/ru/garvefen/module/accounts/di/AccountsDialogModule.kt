/*
 * Dagger module that generates an Android injector for RenameAccountDialog in the PerFragment
 * scope. The injector's subcomponent includes RenameAccountDialogPresenterModule.
 */
package ru.garvefen.module.accounts.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import ru.garvefen.mobilebanksdk.DI.PerFragment
import ru.garvefen.module.accounts.fragments.dialogs.RenameAccountDialog
import ru.garvefen.module.accounts.mvp.RenameAccountDialogPresenterModule

@Module
abstract class AccountsDialogModule {

    @PerFragment
    @ContributesAndroidInjector(modules = [RenameAccountDialogPresenterModule::class])
    abstract fun renameAccountDialog(): RenameAccountDialog

}
