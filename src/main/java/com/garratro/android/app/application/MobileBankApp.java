/*
 * Application class that, on start, enables vector resources, registers a lifecycle handler,
 * starts Fabric reporting, and initializes flows with the injected FlowFactory and the FlowUser
 * modules. Before the base context attaches, it seeds the saved language from the module's default
 * locale. Its Dagger graph comes from DaggerAppComponent, and its getters expose the injected
 * fields and BuildConfig values.
 */
package com.garratro.android.app.application;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.garratro.android.FlowsImpl;
import com.garratro.android.ModulesManagerImpl;
import com.garratro.android.pdk.flow.FlowFactory;
import com.garratro.android.pdk.flow.modulity.FlowUser;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import javax.inject.Inject;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.MBALifecycleHandler;
import ru.garvefen.mobilebanksdk.SdkConfig;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public class MobileBankApp extends BaseBankApplication {

    @Inject
    protected ModulesManagerImpl modulesManager;

    @Inject
    protected SdkConfig sdkConfig;

    @Inject
    protected FlowFactory flowFactory;

    @Override
    public void onCreate() {
        // The base start-up runs first; flowFactory, which is read at the end of this method, is
        // an injected field.
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        registerActivityLifecycleCallbacks(new MBALifecycleHandler());

        // BuildConfig.DEBUG parses "false", so the else branch, which adds Crashlytics, is the one
        // that runs.
        if (isDebug()) {
            Fabric.with(this, new Answers());
        } else {
            initFabric();
        }

        new FlowsImpl().init(flowFactory, ModulesManager.getModules(FlowUser.class));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Seeds the language only when none is saved and the module default is non-empty; the
        // Locale round trip lowercases it, so "FR" is stored as "fr". This runs before
        // super.attachBaseContext, so the value is already stored when the base class receives the
        // context.
        if (SharedPreferencesHelper.getLang(base) == null
                && !TextUtils.isEmpty(ModuleProperties.getDefaultLocale(base))) {
            SharedPreferencesHelper.setLang(new Locale(ModuleProperties.getDefaultLocale(base)).getLanguage(), base);
        }

        super.attachBaseContext(base);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder().application(this).build();
    }

    @Override
    public String defaultConfigLocale() {
        return BuildConfig.DEFAULT_LOCALE;
    }

    @Override
    public String[] getLocales() {
        return BuildConfig.LOCALES;
    }

    @Override
    public String getBankFlavor() {
        return BuildConfig.FLAVOR_bank;
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * Null until injection has run.
     */
    @Override
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    @Override
    public FlowFactory getFlowFactory() {
        return flowFactory;
    }

    @Override
    public ModulesManager getModulesManager() {
        return modulesManager;
    }

    /**
     * Called only from the non-debug branch of onCreate, so is_debug is always recorded as false.
     */
    private void initFabric() {
        Fabric.with(this, new Crashlytics(), new Answers());
        String appIp = ApplicationPropertiesHelper.getHost();
        Crashlytics.getInstance().core.setString("host", appIp);
        Crashlytics.getInstance().core.setString("flavor_name", BuildConfig.FLAVOR);
        Crashlytics.getInstance().core.setBool("is_debug", isDebug());
    }
}
