/*
 * Builds AlpBasicLoginManager objects for Dagger. get asks the stored WebService provider for a
 * service and passes it to newInstance, which calls the constructor, so every get call yields a
 * new manager. The static create method wraps a provider in a factory.
 */
package ru.garvefen.module.bank.alp.modulity.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.net.WebService;

public final class AlpBasicLoginManager_Factory implements Factory<AlpBasicLoginManager> {
  private final Provider<WebService> serviceProvider;

  public AlpBasicLoginManager_Factory(Provider<WebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AlpBasicLoginManager get() {
    return newInstance(serviceProvider.get());
  }

  public static AlpBasicLoginManager_Factory create(Provider<WebService> serviceProvider) {
    return new AlpBasicLoginManager_Factory(serviceProvider);
  }

  public static AlpBasicLoginManager newInstance(WebService service) {
    return new AlpBasicLoginManager(service);
  }
}
