/*
 * Dagger members injector for MobileBankApp. It holds one provider per injectable value, and on
 * injectMembers it pulls a value from each and writes it into the app. Six values go to the
 * framework's dispatching injectors through the library's own injector classes. The three static
 * methods write the app's protected fields directly, which is possible because both classes share
 * a package. DaggerAppComponent calls those static methods itself rather than going through an
 * instance.
 */
package com.garratro.android.app.application;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.garratro.android.ModulesManagerImpl;
import com.garratro.android.pdk.flow.FlowFactory;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.garvefen.mobilebanksdk.SdkConfig;

public final class MobileBankApp_MembersInjector implements MembersInjector<MobileBankApp> {
  /**
   * Each provider is read once per injectMembers call; whether repeated calls get the same value
   * depends on how the provider was built.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private final Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider;

  private final Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider;

  private final Provider<ModulesManagerImpl> modulesManagerProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<FlowFactory> flowFactoryProvider;

  /**
   * Stores the providers as given, with no null checks; a null provider fails only when
   * injectMembers calls get on it.
   */
  public MobileBankApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider,
      Provider<ModulesManagerImpl> modulesManagerProvider, Provider<SdkConfig> sdkConfigProvider,
      Provider<FlowFactory> flowFactoryProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.broadcastReceiverInjectorProvider = broadcastReceiverInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.contentProviderInjectorProvider = contentProviderInjectorProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.modulesManagerProvider = modulesManagerProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.flowFactoryProvider = flowFactoryProvider;
  }

  /**
   * Only delegates to the constructor, so its argument order must match the constructor's.
   */
  public static MembersInjector<MobileBankApp> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider,
      Provider<ModulesManagerImpl> modulesManagerProvider, Provider<SdkConfig> sdkConfigProvider,
      Provider<FlowFactory> flowFactoryProvider) {
    return new MobileBankApp_MembersInjector(activityInjectorProvider, broadcastReceiverInjectorProvider, fragmentInjectorProvider, serviceInjectorProvider, contentProviderInjectorProvider, supportFragmentInjectorProvider, modulesManagerProvider, sdkConfigProvider, flowFactoryProvider);
  }

  /**
   * The order mirrors DaggerAppComponent.injectMobileBankApp: the five framework injectors, then
   * injectSetInjected, then the support fragment injector, then the app's three fields.
   */
  @Override
  public void injectMembers(MobileBankApp instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectorProvider.get());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjectorProvider.get());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectorProvider.get());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjectorProvider.get());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectModulesManager(instance, modulesManagerProvider.get());
    injectSdkConfig(instance, sdkConfigProvider.get());
    injectFlowFactory(instance, flowFactoryProvider.get());
  }

  /**
   * A plain field write with no null check; the field is protected and in the same package, so no
   * reflection is involved.
   */
  public static void injectModulesManager(MobileBankApp instance, ModulesManagerImpl modulesManager) {
    instance.modulesManager = modulesManager;
  }

  /**
   * Same direct write, for the SdkConfig that getSdkConfig later returns.
   */
  public static void injectSdkConfig(MobileBankApp instance, SdkConfig sdkConfig) {
    instance.sdkConfig = sdkConfig;
  }

  /**
   * Same direct write, for the FlowFactory that onCreate passes to FlowsImpl.
   */
  public static void injectFlowFactory(MobileBankApp instance, FlowFactory flowFactory) {
    instance.flowFactory = flowFactory;
  }
}
