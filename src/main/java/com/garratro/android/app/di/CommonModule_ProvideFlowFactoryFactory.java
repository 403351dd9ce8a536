/*
 * Adapts the module's provideFlowFactory method to a Dagger Factory. get() calls the module again
 * each time, through the static provideFlowFactory method, and nothing is cached. A null result
 * fails at once with a NullPointerException carrying the given message instead of being handed on.
 */
package com.garratro.android.app.di;

import com.garratro.android.pdk.flow.FlowFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for Module#provideFlowFactory.
 */
public final class CommonModule_ProvideFlowFactoryFactory implements Factory<FlowFactory> {
    private final CommonModule module;

    public CommonModule_ProvideFlowFactoryFactory(CommonModule module) {
        this.module = module;
    }

    @Override
    public FlowFactory get() {
        return provideFlowFactory(module);
    }

    public static CommonModule_ProvideFlowFactoryFactory create(CommonModule module) {
        return new CommonModule_ProvideFlowFactoryFactory(module);
    }

    public static FlowFactory provideFlowFactory(CommonModule instance) {
        return Preconditions.checkNotNull(instance.provideFlowFactory(), "Cannot return null from a non-@Nullable @Provides"
                + " method");
    }
}
