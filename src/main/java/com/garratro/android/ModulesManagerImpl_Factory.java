/*
 * Builds ModulesManagerImpl objects for Dagger: get takes a login manager from the stored provider
 * and hands it to newInstance, which runs the Inject constructor.
 */
package com.garratro.android;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.garvefen.module.bank.alp.modulity.login.AlpBasicLoginManager;

/**
 * A {@link Factory} for {@link ModulesManagerImpl} instances.
 */
public final class ModulesManagerImpl_Factory implements Factory<ModulesManagerImpl> {
  private final Provider<AlpBasicLoginManager> alpBasicLoginManagerProvider;

  public ModulesManagerImpl_Factory(Provider<AlpBasicLoginManager> alpBasicLoginManagerProvider) {
    this.alpBasicLoginManagerProvider = alpBasicLoginManagerProvider;
  }

  @Override
  public ModulesManagerImpl get() {
    // The provider is asked again on each call, so every get builds a new manager around whatever
    // login manager the provider returns at that moment.
    return newInstance(alpBasicLoginManagerProvider.get());
  }

  public static ModulesManagerImpl_Factory create(
      Provider<AlpBasicLoginManager> alpBasicLoginManagerProvider) {
    return new ModulesManagerImpl_Factory(alpBasicLoginManagerProvider);
  }

  public static ModulesManagerImpl newInstance(AlpBasicLoginManager loginManager) {
    return new ModulesManagerImpl(loginManager);
  }
}
