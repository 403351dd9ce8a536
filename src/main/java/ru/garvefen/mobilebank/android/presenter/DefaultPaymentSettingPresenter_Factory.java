/*
 * Dagger Factory that builds a DefaultPaymentSettingPresenter from a Provider of WebService: get()
 * pulls a WebService from the provider and passes it to newInstance.
 */
package ru.garvefen.mobilebank.android.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.net.WebService;

public final class DefaultPaymentSettingPresenter_Factory implements Factory<DefaultPaymentSettingPresenter> {
  private final Provider<WebService> apiProvider;

  public DefaultPaymentSettingPresenter_Factory(Provider<WebService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DefaultPaymentSettingPresenter get() {
    // The provider is queried on every call, and newInstance constructs a fresh presenter each
    // time.
    return newInstance(apiProvider.get());
  }

  public static DefaultPaymentSettingPresenter_Factory create(
      Provider<WebService> apiProvider) {
    return new DefaultPaymentSettingPresenter_Factory(apiProvider);
  }

  public static DefaultPaymentSettingPresenter newInstance(WebService api) {
    return new DefaultPaymentSettingPresenter(api);
  }
}
