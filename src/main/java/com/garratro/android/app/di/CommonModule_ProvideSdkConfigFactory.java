/*
 * Adapts the module's provideSdkConfig method to a Dagger Factory. The method needs a WebService,
 * so it is paired with a provider. On each get() the provider is asked for a service and the
 * module builds a config from it. A null from the module fails at once with a NullPointerException
 * instead of being injected.
 */
package com.garratro.android.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.SdkConfig;
import ru.garvefen.mobilebanksdk.net.WebService;

/**
 * A {@link Factory} for Module#provideSdkConfig.
 */
public final class CommonModule_ProvideSdkConfigFactory implements Factory<SdkConfig> {
    private final CommonModule module;
    private final Provider<WebService> serviceProvider;

    public CommonModule_ProvideSdkConfigFactory(CommonModule module,
                                                Provider<WebService> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public SdkConfig get() {
        // The provider is resolved on every get(), before the module is called. Each SdkConfig is
        // therefore built with whatever service the provider returns at that moment.
        return provideSdkConfig(module, serviceProvider.get());
    }

    public static CommonModule_ProvideSdkConfigFactory create(CommonModule module,
                                                              Provider<WebService> serviceProvider) {
        return new CommonModule_ProvideSdkConfigFactory(module, serviceProvider);
    }

    public static SdkConfig provideSdkConfig(CommonModule instance, WebService service) {
        return Preconditions.checkNotNull(instance.provideSdkConfig(service), "Cannot return null from a non-@Nullable @Provides"
                + " method");
    }

}
