/*
 * Fills the activity's two fragment-injector fields from Dagger providers. `injectMembers` calls
 * `get` on each provider at injection time, so every activity receives whatever its provider
 * returns at that moment. The static setters write the fields directly, which requires them to be
 * visible from this package. That is why the activity declares them without `private`.
 */
package ru.garvefen.mobilebanksdk.activity.common.dagger;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DaggerNavigationDrawerActivity_MembersInjector implements MembersInjector<DaggerNavigationDrawerActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

    /**
     * Keeps the providers rather than their values, so nothing is resolved until injection.
     */
    public DaggerNavigationDrawerActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static MembersInjector<DaggerNavigationDrawerActivity> create(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider) {
        return new DaggerNavigationDrawerActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider);
    }

    /**
     * Sets the support injector first and the framework injector second.
     */
    @Override
    public void injectMembers(DaggerNavigationDrawerActivity instance) {
        injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
        injectFrameworkFragmentInjector(instance, this.frameworkFragmentInjectorProvider.get());
    }

    /**
     * Assigns the field directly, with no null check on the given injector.
     */
    public static void injectSupportFragmentInjector(DaggerNavigationDrawerActivity instance, DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
        instance.supportFragmentInjector = supportFragmentInjector;
    }

    public static void injectFrameworkFragmentInjector(DaggerNavigationDrawerActivity instance, DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector) {
        instance.frameworkFragmentInjector = frameworkFragmentInjector;
    }
}
