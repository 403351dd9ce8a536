/*
 * Dagger module that generates a dagger.android injector for DefaultPaymentSettingFragment. The
 * injector is scoped PerFragment and includes DefaultPaymentSettingPresenterModule, so the
 * fragment can receive its presenter by injection.
 */
package ru.garvefen.mobilebank.android.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingFragment
import ru.garvefen.mobilebank.android.presenter.DefaultPaymentSettingPresenterModule
import ru.garvefen.mobilebanksdk.DI.PerFragment

@Module
abstract class MainFragmentModule {

    @PerFragment
    @ContributesAndroidInjector(modules = [DefaultPaymentSettingPresenterModule::class])
    abstract fun defaultPaymentSettingFragment(): DefaultPaymentSettingFragment
}
