/*
 * Fills the childFragmentInjector field of DaggerCommonFragment from a Provider. injectMembers
 * pulls one value per call and hands it to the static setter. The setter writes the
 * package-private field directly, which requires this class to share the fragment's package.
 */
package ru.garvefen.mobilebanksdk.fragments.dagger;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerCommonFragment_MembersInjector implements MembersInjector<DaggerCommonFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public DaggerCommonFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<DaggerCommonFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new DaggerCommonFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerCommonFragment instance) {
    // get() runs on every call, so whether instances share one injector depends on the provider's
    // own scoping.
    injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
  }

  public static void injectChildFragmentInjector(DaggerCommonFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
