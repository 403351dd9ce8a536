/*
 * Declares the singleton Dagger component that injects MobileBankApp. It is built from the Android
 * support injection module, the app and common modules, and the accounts and cards modules.
 */
package com.garratro.android.app.application

import android.app.Application
import com.garratro.android.app.di.CommonModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import ru.garvefen.mobilebank.android.di.AppModule
import ru.garvefen.module.accounts.di.AccountsModule
import ru.garvefen.module.cards.di.CardsModule

@Component(modules = [
    AndroidSupportInjectionModule::class,
    AppModule::class,
    CommonModule::class,
    AccountsModule::class,
    CardsModule::class
])
@Singleton
interface AppComponent : AndroidInjector<MobileBankApp> {
    @Component.Builder
    interface Builder {
        /**
         * Binds the given Application into the graph, and Dagger's generated builder requires it
         * to be set before build() is called.
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
