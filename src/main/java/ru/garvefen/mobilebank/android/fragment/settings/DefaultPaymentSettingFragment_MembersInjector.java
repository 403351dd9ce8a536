/*
 * Injects a DefaultPaymentSettingFragment's dependencies from two providers. create wraps the
 * providers in an injector. injectMembers first sets the child fragment injector through the
 * shared DaggerCommonFragment_MembersInjector helper, then sets the presenter. Both providers are
 * asked for a value again on every injectMembers call, so whether fragments share an instance
 * depends on how each provider is scoped.
 */
package ru.garvefen.mobilebank.android.fragment.settings;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerCommonFragment_MembersInjector;

public final class DefaultPaymentSettingFragment_MembersInjector implements MembersInjector<DefaultPaymentSettingFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<DefaultPaymentSettingContract.Presenter> presenterProvider;

  public DefaultPaymentSettingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<DefaultPaymentSettingContract.Presenter> presenterProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DefaultPaymentSettingFragment> create(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<DefaultPaymentSettingContract.Presenter> presenterProvider) {
    return new DefaultPaymentSettingFragment_MembersInjector(childFragmentInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DefaultPaymentSettingFragment instance) {
    DaggerCommonFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // The static helper writes the presenter field directly, so that field must be visible from
    // this package.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Being static, this can set the presenter on a fragment without building an injector, given a
   * presenter from elsewhere.
   */
  public static void injectPresenter(DefaultPaymentSettingFragment instance,
      DefaultPaymentSettingContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
