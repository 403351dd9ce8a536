/*
 * Dagger module that makes DefaultPaymentSettingFragment injectable through a per-fragment
 * subcomponent carrying DefaultPaymentSettingPresenterModule. The subcomponent's factory is bound
 * into the AndroidInjector map under the fragment class, so injection finds it by that key.
 */
package ru.garvefen.mobilebank.android.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingFragment;
import ru.garvefen.mobilebank.android.presenter.DefaultPaymentSettingPresenterModule;
import ru.garvefen.mobilebanksdk.DI.PerFragment;

@dagger.Module(
        subcomponents = MainFragmentModule_DefaultPaymentSettingFragment.DefaultPaymentSettingFragmentSubcomponent.class
)
public abstract class MainFragmentModule_DefaultPaymentSettingFragment {
  private MainFragmentModule_DefaultPaymentSettingFragment() {}

  /**
   * Exposes the subcomponent factory as the generic AndroidInjector.Factory entry for the
   * fragment's class key.
   */
  @Binds
  @IntoMap
  @ClassKey(DefaultPaymentSettingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DefaultPaymentSettingFragmentSubcomponent.Factory builder);

  @Subcomponent(
      modules = {DefaultPaymentSettingPresenterModule.class}
  )
  @PerFragment
  public interface DefaultPaymentSettingFragmentSubcomponent
      extends AndroidInjector<DefaultPaymentSettingFragment> {
    // Dagger generates the implementation, which creates a PerFragment-scoped subcomponent for
    // each fragment instance it injects.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DefaultPaymentSettingFragment> {}
  }
}
