/*
 * Fills a RenameDialog's injected fields from two providers. injectMembers first passes the child
 * fragment injector to the base class's injector helper, then sets the presenter. Each call asks
 * both providers again, so they decide whether instances are shared.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerPresenterLifecycleDialog_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract;

public final class RenameDialog_MembersInjector implements MembersInjector<RenameDialog> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<RenameDialogContract.Presenter> presenterProvider;

  public RenameDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<RenameDialogContract.Presenter> presenterProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RenameDialog> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<RenameDialogContract.Presenter> presenterProvider) {
    return new RenameDialog_MembersInjector(childFragmentInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RenameDialog instance) {
    DaggerPresenterLifecycleDialog_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // The presenter is set after the base-class injection.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RenameDialog instance, RenameDialogContract.Presenter presenter) {
    // Direct field assignment, so the presenter field must be visible within this package.
    instance.presenter = presenter;
  }
}
