/*
 * Empty Dagger module whose only job is to pull in AccountsDialogModule.
 */
package ru.garvefen.module.accounts.di

import dagger.Module

@Module(includes = [
    AccountsDialogModule::class
])
class AccountsModule
