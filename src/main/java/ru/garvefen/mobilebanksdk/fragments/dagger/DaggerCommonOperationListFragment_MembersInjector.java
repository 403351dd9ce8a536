/*
 * Fills the childFragmentInjector field of DaggerCommonOperationListFragment from a Provider.
 * injectMembers pulls one value per call and passes it to the static setter. The setter assigns
 * the field directly, so the field must be visible from this package.
 */
package ru.garvefen.mobilebanksdk.fragments.dagger;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerCommonOperationListFragment_MembersInjector implements MembersInjector<DaggerCommonOperationListFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public DaggerCommonOperationListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<DaggerCommonOperationListFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new DaggerCommonOperationListFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerCommonOperationListFragment instance) {
    // get() runs on every call, so whether instances share one injector depends on the provider's
    // own scoping.
    injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
  }

  public static void injectChildFragmentInjector(DaggerCommonOperationListFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
