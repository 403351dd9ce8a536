/*
 * Dagger module that exposes the Application as the singleton Context qualified with AppContext,
 * so injected code receives the application context.
 */
package ru.garvefen.mobilebank.android.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.garvefen.mobilebanksdk.DI.AppContext

@Module
class AppModule {

    @Provides
    @Singleton
    @AppContext
    fun provideContext(application: Application): Context {
        return application
    }
}
