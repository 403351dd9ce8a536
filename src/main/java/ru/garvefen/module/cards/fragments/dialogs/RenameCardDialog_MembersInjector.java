/*
 * Fills a RenameCardDialog's injected fields from two providers, one for the child-fragment
 * injector and one for the rename presenter. The static create method only wraps the two
 * providers. injectMembers then takes a value from each provider and passes it to the static
 * setters of the DaggerPresenterLifecycleDialog and RenameDialog injectors, rather than assigning
 * the fields itself.
 */
package ru.garvefen.module.cards.fragments.dialogs;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerPresenterLifecycleDialog_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dialogs.RenameDialog_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract;

public final class RenameCardDialog_MembersInjector implements MembersInjector<RenameCardDialog> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<RenameDialogContract.Presenter> presenterProvider;

  public RenameCardDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<RenameDialogContract.Presenter> presenterProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RenameCardDialog> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<RenameDialogContract.Presenter> presenterProvider) {
    return new RenameCardDialog_MembersInjector(childFragmentInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RenameCardDialog instance) {
    // The child-fragment injector is set before the presenter. Each provider is asked for a value
    // on every injectMembers call, so whether two dialogs share a presenter depends on how the
    // provider is bound.
    DaggerPresenterLifecycleDialog_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    RenameDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
