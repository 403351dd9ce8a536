/*
 * Dagger module that adds MainModule's bindings to the graph and provides one SdkConfig and one
 * FlowFactory per component.
 */
package com.garratro.android.app.di

import com.garratro.android.app.application.MobileBankSdkConfig
import com.garratro.android.pdk.flow.FlowFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.garvefen.mobilebank.android.di.MainModule
import ru.garvefen.mobilebanksdk.SdkConfig
import ru.garvefen.mobilebanksdk.net.WebService

@Module(includes = arrayOf(MainModule::class))
class CommonModule {

    @Singleton
    @Provides
    fun provideSdkConfig(service: WebService): SdkConfig {
        // The SdkConfig is a MobileBankSdkConfig wrapping the injected WebService, so a WebService
        // binding must exist elsewhere in the graph.
        return MobileBankSdkConfig(service)
    }

    @Singleton
    @Provides
    fun provideFlowFactory(): FlowFactory = FlowFactory()

}
