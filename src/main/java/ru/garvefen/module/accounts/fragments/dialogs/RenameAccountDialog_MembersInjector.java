/*
 * Fills the injectable members of a RenameAccountDialog from two providers, a dispatching injector
 * for child fragments and a rename-dialog presenter. The constructor and the static create factory
 * only store the providers. Nothing is resolved until injectMembers runs, which takes one value
 * from each provider and passes it to the member-injection helpers of the two parent dialog
 * classes.
 */
package ru.garvefen.module.accounts.fragments.dialogs;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerPresenterLifecycleDialog_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dialogs.RenameDialog_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract;

public final class RenameAccountDialog_MembersInjector implements MembersInjector<RenameAccountDialog> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<RenameDialogContract.Presenter> presenterProvider;

  public RenameAccountDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<RenameDialogContract.Presenter> presenterProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RenameAccountDialog> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<RenameDialogContract.Presenter> presenterProvider) {
    return new RenameAccountDialog_MembersInjector(childFragmentInjectorProvider, presenterProvider
    );
  }

  @Override
  public void injectMembers(RenameAccountDialog instance) {
    // The child fragment injector is set before the presenter, and each get() call asks the
    // provider afresh on every injection.
    DaggerPresenterLifecycleDialog_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    RenameDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
