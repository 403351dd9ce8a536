/*
 * Fills the childFragmentInjector field of DaggerPresenterLifecycleDialog from a Provider.
 * injectMembers pulls one value per call and passes it to the static setter. The setter writes the
 * package-private field directly, which requires this class to share the dialog's package.
 */
package ru.garvefen.mobilebanksdk.fragments.dagger;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerPresenterLifecycleDialog_MembersInjector implements MembersInjector<DaggerPresenterLifecycleDialog> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public DaggerPresenterLifecycleDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<DaggerPresenterLifecycleDialog> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new DaggerPresenterLifecycleDialog_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerPresenterLifecycleDialog instance) {
    // get() runs on every call, so whether dialogs share one injector depends on the provider's
    // own scoping.
    injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
  }

  public static void injectChildFragmentInjector(DaggerPresenterLifecycleDialog instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
