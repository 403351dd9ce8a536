/*
 * Binds DefaultPaymentSettingPresenter as the DefaultPaymentSettingContract.Presenter
 * implementation, with one instance per PerFragment scope. Dagger builds it through the
 * presenter's @Inject constructor.
 */
package ru.garvefen.mobilebank.android.presenter

import dagger.Binds
import dagger.Module
import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingContract
import ru.garvefen.mobilebanksdk.DI.PerFragment

@Module
abstract class DefaultPaymentSettingPresenterModule {
    @PerFragment
    @Binds internal abstract fun defaultPaymentSettingPresenter(defaultPaymentSettingPresenter: DefaultPaymentSettingPresenter): DefaultPaymentSettingContract.Presenter
}
