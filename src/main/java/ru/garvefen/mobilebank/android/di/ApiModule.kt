/*
 * Dagger module that provides a single WebService instance for the singleton component.
 */
package ru.garvefen.mobilebank.android.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.garvefen.mobilebanksdk.net.WebService

@Module
class ApiModule {

    @Provides
    @Singleton
    fun providesWebService() = WebService()
}
