/*
 * Builds the application's object graph with Dagger. The Builder takes the Application and creates
 * the component with fresh CommonModule and ApiModule instances, and initialize wires the
 * providers. WebService, SdkConfig and FlowFactory are each memoized by DoubleCheck, so a
 * component creates at most one of each, and SdkConfig is built on that same WebService.
 * inject(MobileBankApp) sets the app's framework injectors and its three own fields. Three
 * subcomponents, one per fragment or dialog class, are reached through a class-keyed map shared by
 * every dispatching injector, and each one injects a presenter and a child-fragment injector.
 */
package com.garratro.android.app.application;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.garratro.android.ModulesManagerImpl;
import com.garratro.android.app.di.CommonModule;
import com.garratro.android.app.di.CommonModule_ProvideFlowFactoryFactory;
import com.garratro.android.app.di.CommonModule_ProvideSdkConfigFactory;
import com.garratro.android.pdk.flow.FlowFactory;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import ru.garvefen.mobilebank.android.di.ApiModule;
import ru.garvefen.mobilebank.android.di.ApiModule_ProvidesWebServiceFactory;
import ru.garvefen.mobilebank.android.di.MainFragmentModule_DefaultPaymentSettingFragment;
import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingContract;
import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingFragment;
import ru.garvefen.mobilebank.android.fragment.settings.DefaultPaymentSettingFragment_MembersInjector;
import ru.garvefen.mobilebank.android.presenter.DefaultPaymentSettingPresenter;
import ru.garvefen.mobilebank.android.presenter.DefaultPaymentSettingPresenter_Factory;
import ru.garvefen.mobilebanksdk.SdkConfig;
import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerCommonFragment_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dagger.DaggerPresenterLifecycleDialog_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dialogs.RenameDialog_MembersInjector;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.accounts.di.AccountsDialogModule_RenameAccountDialog;
import ru.garvefen.module.accounts.fragments.dialogs.RenameAccountDialog;
import ru.garvefen.module.accounts.presenter.RenameAccountPresenter_Factory;
import ru.garvefen.module.bank.alp.modulity.login.AlpBasicLoginManager;
import ru.garvefen.module.cards.di.CardsDialogModule_RenameCardDialog;
import ru.garvefen.module.cards.fragments.dialogs.RenameCardDialog;
import ru.garvefen.module.cards.presenter.RenameCardPresenter_Factory;

/**
 * The suppressions cover the raw Provider casts used to fit concrete providers into the map and
 * into the presenter fields.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Memoized in initialize, so the login manager, the SdkConfig provider and every
  // DefaultPaymentSettingPresenter share one WebService per component.
  private Provider<WebService> providesWebServiceProvider;

  // Memoized; CommonModule builds it once, from the WebService provider, on the first get.
  private Provider<SdkConfig> provideSdkConfigProvider;

  // Memoized; CommonModule builds it once and passes it no other dependency.
  private Provider<FlowFactory> provideFlowFactoryProvider;

  // Unlike the three fields above, these three providers are not memoized: each get returns a new
  // subcomponent factory, and the factory holds no state of its own.
  private Provider<MainFragmentModule_DefaultPaymentSettingFragment.DefaultPaymentSettingFragmentSubcomponent.Factory> defaultPaymentSettingFragmentSubcomponentFactoryProvider;

  private Provider<AccountsDialogModule_RenameAccountDialog.RenameAccountDialogSubcomponent.Factory> renameAccountDialogSubcomponentFactoryProvider;

  private Provider<CardsDialogModule_RenameCardDialog.RenameCardDialogSubcomponent.Factory> renameCardDialogSubcomponentFactoryProvider;

  // Private, so a component is created only by Builder.build, after it has checked that an
  // Application was supplied.
  private DaggerAppComponent(CommonModule commonModuleParam, ApiModule apiModuleParam,
      Application applicationParam) {
    initialize(commonModuleParam, apiModuleParam, applicationParam);

  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new three-entry map on every call, keyed by the classes that have subcomponents, so
  // only these classes can be injected through the dispatching injectors. The raw casts are needed
  // because, in Java generics, a Provider of a specific factory type is not a Provider of
  // AndroidInjector.Factory.
  @SuppressWarnings("rawtypes")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(DefaultPaymentSettingFragment.class, (Provider) defaultPaymentSettingFragmentSubcomponentFactoryProvider, RenameAccountDialog.class, (Provider) renameAccountDialogSubcomponentFactoryProvider, RenameCardDialog.class, (Provider) renameCardDialogSubcomponentFactoryProvider);
  }

  // All six dispatching injectors get the same class-keyed map and an empty name-keyed map, so a
  // lookup can only succeed for the three classes listed above.
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.<Activity>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver(
      ) {
    return DispatchingAndroidInjector_Factory.<BroadcastReceiver>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.<Fragment>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.<Service>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider(
      ) {
    return DispatchingAndroidInjector_Factory.<ContentProvider>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfFragment2(
      ) {
    return DispatchingAndroidInjector_Factory.<androidx.fragment.app.Fragment>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  // Not memoized: each call builds a new login manager around the single shared WebService.
  private AlpBasicLoginManager getAlpBasicLoginManager() {
    return new AlpBasicLoginManager(providesWebServiceProvider.get());
  }

  // Returns a new ModulesManagerImpl on each call; injectMobileBankApp calls it once per
  // injection.
  private ModulesManagerImpl getModulesManagerImpl() {
    return new ModulesManagerImpl(getAlpBasicLoginManager());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CommonModule commonModuleParam, final ApiModule apiModuleParam,
      final Application applicationParam) {
    // These anonymous providers read no fields when they are created, and each get returns a fresh
    // factory.
    this.defaultPaymentSettingFragmentSubcomponentFactoryProvider = new Provider<MainFragmentModule_DefaultPaymentSettingFragment.DefaultPaymentSettingFragmentSubcomponent.Factory>() {
      @Override
      public MainFragmentModule_DefaultPaymentSettingFragment.DefaultPaymentSettingFragmentSubcomponent.Factory get(
          ) {
        return new DefaultPaymentSettingFragmentSubcomponentFactory();
      }
    };
    this.renameAccountDialogSubcomponentFactoryProvider = new Provider<AccountsDialogModule_RenameAccountDialog.RenameAccountDialogSubcomponent.Factory>() {
      @Override
      public AccountsDialogModule_RenameAccountDialog.RenameAccountDialogSubcomponent.Factory get(
          ) {
        return new RenameAccountDialogSubcomponentFactory();
      }
    };
    this.renameCardDialogSubcomponentFactoryProvider = new Provider<CardsDialogModule_RenameCardDialog.RenameCardDialogSubcomponent.Factory>() {
      @Override
      public CardsDialogModule_RenameCardDialog.RenameCardDialogSubcomponent.Factory get() {
        return new RenameCardDialogSubcomponentFactory();
      }
    };
    // The WebService provider must be assigned before the SdkConfig line, which captures it;
    // swapping the two lines would hand the SdkConfig factory a null provider.
    this.providesWebServiceProvider = DoubleCheck.provider(ApiModule_ProvidesWebServiceFactory.create(apiModuleParam));
    this.provideSdkConfigProvider = DoubleCheck.provider(CommonModule_ProvideSdkConfigFactory.create(commonModuleParam, providesWebServiceProvider));
    this.provideFlowFactoryProvider = DoubleCheck.provider(CommonModule_ProvideFlowFactoryFactory.create(commonModuleParam));
  }

  @Override
  public void inject(MobileBankApp mobileBankApp) {
    injectMobileBankApp(mobileBankApp);
  }

  // The five framework injectors are set first, then injectSetInjected, then the support fragment
  // injector and the app's own fields. Because SdkConfig and FlowFactory come from memoized
  // providers, injecting again gives the same instances, while ModulesManagerImpl is new each
  // time.
  private MobileBankApp injectMobileBankApp(MobileBankApp instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
    MobileBankApp_MembersInjector.injectModulesManager(instance, getModulesManagerImpl());
    MobileBankApp_MembersInjector.injectSdkConfig(instance, provideSdkConfigProvider.get());
    MobileBankApp_MembersInjector.injectFlowFactory(instance, provideFlowFactoryProvider.get());
    return instance;
  }

  // application must be called with a non-null value before build. checkNotNull rejects a null at
  // once, and checkBuilderRequirement makes build fail if application was never called.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application applicationParam) {
      this.application = Preconditions.checkNotNull(applicationParam);
      return this;
    }

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each build creates new modules and therefore a separate graph, with its own WebService,
      // SdkConfig and FlowFactory.
      return new DaggerAppComponent(new CommonModule(), new ApiModule(), application);
    }
  }

  // Rejects a null fragment, then returns a new subcomponent, so each create call gets its own
  // presenter scope.
  private final class DefaultPaymentSettingFragmentSubcomponentFactory implements MainFragmentModule_DefaultPaymentSettingFragment.DefaultPaymentSettingFragmentSubcomponent.Factory {
    @Override
    public MainFragmentModule_DefaultPaymentSettingFragment.DefaultPaymentSettingFragmentSubcomponent create(
        DefaultPaymentSettingFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new DefaultPaymentSettingFragmentSubcomponentImpl(arg0);
    }
  }

  // Same pattern as the payment-setting factory: a null check, then a new subcomponent per call.
  private final class RenameAccountDialogSubcomponentFactory implements AccountsDialogModule_RenameAccountDialog.RenameAccountDialogSubcomponent.Factory {
    @Override
    public AccountsDialogModule_RenameAccountDialog.RenameAccountDialogSubcomponent create(
        RenameAccountDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new RenameAccountDialogSubcomponentImpl(arg0);
    }
  }

  // Same pattern again, for the card rename dialog.
  private final class RenameCardDialogSubcomponentFactory implements CardsDialogModule_RenameCardDialog.RenameCardDialogSubcomponent.Factory {
    @Override
    public CardsDialogModule_RenameCardDialog.RenameCardDialogSubcomponent create(
        RenameCardDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new RenameCardDialogSubcomponentImpl(arg0);
    }
  }

  // The presenter factory is wrapped in DoubleCheck inside each instance of this class. So one
  // presenter is shared by injections through the same subcomponent, but not across subcomponents.
  private final class DefaultPaymentSettingFragmentSubcomponentImpl implements MainFragmentModule_DefaultPaymentSettingFragment.DefaultPaymentSettingFragmentSubcomponent {
    private Provider<DefaultPaymentSettingPresenter> defaultPaymentSettingPresenterProvider;

    private Provider<DefaultPaymentSettingContract.Presenter> defaultPaymentSettingPresenter$module_main_releaseProvider;

    private DefaultPaymentSettingFragmentSubcomponentImpl(DefaultPaymentSettingFragment arg0) {

      initialize(arg0);

    }

    private void initialize(DefaultPaymentSettingFragment arg0) {
      // Reads the outer component's WebService provider, so every presenter uses the
      // application-wide WebService. The raw cast on the next line lets the concrete presenter
      // provider stand in for the contract interface.
      this.defaultPaymentSettingPresenterProvider = DefaultPaymentSettingPresenter_Factory.create(providesWebServiceProvider);
      this.defaultPaymentSettingPresenter$module_main_releaseProvider = DoubleCheck.provider((Provider) defaultPaymentSettingPresenterProvider);

    }

    @Override
    public void inject(DefaultPaymentSettingFragment arg0) {
      injectDefaultPaymentSettingFragment(arg0);
    }

    private DefaultPaymentSettingFragment injectDefaultPaymentSettingFragment(
        DefaultPaymentSettingFragment instance) {
      // The child fragment injector is built from the same class-keyed map as the application's
      // injectors.
      DaggerCommonFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      DefaultPaymentSettingFragment_MembersInjector.injectPresenter(instance, defaultPaymentSettingPresenter$module_main_releaseProvider.get());
      return instance;
    }
  }

  // The account rename presenter has no dependencies. DoubleCheck keeps one per subcomponent, and
  // the raw cast exposes it as a RenameDialogContract.Presenter.
  private final class RenameAccountDialogSubcomponentImpl implements AccountsDialogModule_RenameAccountDialog.RenameAccountDialogSubcomponent {
    private Provider<RenameDialogContract.Presenter> accountRenameAccountDialogPresenter$module_accounts_releaseProvider;

    private RenameAccountDialogSubcomponentImpl(RenameAccountDialog arg0) {

      initialize(arg0);

    }

    private void initialize(RenameAccountDialog arg0) {
      this.accountRenameAccountDialogPresenter$module_accounts_releaseProvider = DoubleCheck.provider((Provider) RenameAccountPresenter_Factory.create());

    }

    @Override
    public void inject(RenameAccountDialog arg0) {
      injectRenameAccountDialog(arg0);
    }

    private RenameAccountDialog injectRenameAccountDialog(RenameAccountDialog instance) {
      DaggerPresenterLifecycleDialog_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      RenameDialog_MembersInjector.injectPresenter(instance, accountRenameAccountDialogPresenter$module_accounts_releaseProvider.get());
      return instance;
    }
  }

  // Same structure as the account dialog, but with the card presenter; both dialogs receive their
  // presenter through RenameDialog_MembersInjector.
  private final class RenameCardDialogSubcomponentImpl implements CardsDialogModule_RenameCardDialog.RenameCardDialogSubcomponent {
    private Provider<RenameDialogContract.Presenter> cardRenameCardDialogPresenter$module_cards_releaseProvider;

    private RenameCardDialogSubcomponentImpl(RenameCardDialog arg0) {

      initialize(arg0);

    }

    private void initialize(RenameCardDialog arg0) {
      this.cardRenameCardDialogPresenter$module_cards_releaseProvider = DoubleCheck.provider((Provider) RenameCardPresenter_Factory.create());

    }

    @Override
    public void inject(RenameCardDialog arg0) {
      injectRenameCardDialog(arg0);
    }

    /**
     * The child injector is set before the presenter, matching the account dialog's order.
     */
    private RenameCardDialog injectRenameCardDialog(RenameCardDialog instance) {
      DaggerPresenterLifecycleDialog_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      RenameDialog_MembersInjector.injectPresenter(instance, cardRenameCardDialogPresenter$module_cards_releaseProvider.get());
      return instance;
    }
  }
}
